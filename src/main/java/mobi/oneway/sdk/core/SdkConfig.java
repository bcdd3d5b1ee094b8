/*
 * Process-wide static holders for the app id, the application context and the current activity,
 * read by the rest of the SDK. The activity is kept through a WeakReference, so getActivity
 * answers null before setActivity is called and after the activity is collected; getServerUrl
 * needs setApplicationContext first.
 */
package mobi.oneway.sdk.core;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public class SdkConfig {
    private static String appId;
    private static Context applicationContext;
    private static WeakReference<Activity> activity = new WeakReference<>(null);

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Activity getActivity() {
        return activity.get();
    }

    public static void setActivity(Activity value) {
        activity = new WeakReference<>(value);
    }

    /** The campaign server: the app's string resource "oneway_server_url". */
    public static String getServerUrl() {
        // The string is looked up by name at run time, so the host app must define it.
        int id = applicationContext.getResources().getIdentifier("oneway_server_url", "string",
                applicationContext.getPackageName());
        return applicationContext.getString(id);
    }
}
