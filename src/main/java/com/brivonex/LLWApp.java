/*
 * Application subclass that hands itself to SDKMgr on creation, so each configured SDK can set up
 * before any activity starts.
 */
package com.brivonex;

import android.app.Application;

import com.brivonex.base.SDKMgr;

public class LLWApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKMgr.getInstance().appOnCreate(this);
    }

}
