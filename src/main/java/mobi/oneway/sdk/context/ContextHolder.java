/*
 * Holds one process-wide Context in a static field; setContext replaces it and getContext reads it
 * back, with no synchronization.
 */
package mobi.oneway.sdk.context;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static Context getContext() {
        return ContextHolder.context;
    }

    public static void setContext(Context context) {
        ContextHolder.context = context;
    }
}
