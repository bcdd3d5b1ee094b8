/*
 * Writes debug, warning and error lines to android.util.Log; the one-argument forms use the fixed
 * "ValretixAds" tag, the others use the caller's tag.
 */
package com.valretix.common.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ValretixAds";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
