package com.elvatix.adunion.core;

import android.content.Context;

/**
 * The ad union's application context, app id and server.
 */
public class AdUnionContext {
    private static Context applicationContext;
    private static String appId;

    public static void init(Context context, String id) {
        applicationContext = context.getApplicationContext();
        appId = id;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getAppId() {
        return appId;
    }

    /** The server's address: the app's string resource "adunion_server_url". */
    public static String getServerUrl() {
        int id = applicationContext.getResources().getIdentifier("adunion_server_url", "string",
                applicationContext.getPackageName());
        return applicationContext.getString(id);
    }
}
