/*
 * Tests whether an asset exists by opening it; any failure counts as absent, and
 * try-with-resources closes the stream.
 */
package com.valretix.common.utils;

import android.content.Context;

import java.io.InputStream;

public class Utils {
    /** Whether the app's assets hold the file. */
    public static boolean exitsAssets(Context context, String path) {
        try (InputStream ignored = context.getAssets().open(path)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
