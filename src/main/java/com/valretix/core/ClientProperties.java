package com.valretix.core;

import android.content.Context;

public class ClientProperties {
    /** The app's context, kept by the first ad load. */
    public static Context sApplicationContext;
}
