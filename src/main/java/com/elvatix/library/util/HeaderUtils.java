package com.elvatix.library.util;

import android.content.Context;
import android.os.Build;

import com.elvatix.adunion.core.AdUnionContext;

import java.util.HashMap;
import java.util.Map;

public class HeaderUtils {
    /** The headers every ad-union request carries: the app's package, its app id and the device. */
    public static Map<String, String> getDefaultHeader(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Package", context.getPackageName());
        headers.put("X-App-Id", String.valueOf(AdUnionContext.getAppId()));
        headers.put("User-Agent", "AdUnion (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        return headers;
    }
}
