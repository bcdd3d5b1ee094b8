/*
 * Static helpers over android.util.Log that write every message under the one tag "OnewaySdk";
 * isDebugMode is true only when Log allows DEBUG output for that tag.
 */
package mobi.oneway.sdk.context.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "OnewaySdk";

    public static boolean isDebugMode() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warning(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void exception(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
