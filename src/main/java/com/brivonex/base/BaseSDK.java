/*
 * Contract that each ad or platform integration implements. It covers Application and Activity
 * lifecycle hooks, ad display calls, and payment, login and full-screen calls that report through
 * LLWApi.LLWCallback. SDKMgr reaches implementations by method name and parameter types, so these
 * signatures and SDKMgr's arrays must stay in step.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;

public interface BaseSDK {
    void init(Context context);
    /**
     * Called from Application.onCreate, before any Activity exists.
     */
    void appOnCreate(Application context);

    void onCreate(Activity activity);
    void onStart();
    void onResume();
    void onPause();
    void onDestroy();

    void showBanner(ViewGroup container);
    void hideBanner();

    void showInter();
    void showNative();
    void showVideo(LLWApi.LLWCallback callback);
    void showSplash();

    void doPay(LLWApi.LLWCallback callback);
    void doLogin(LLWApi.LLWCallback callback);

    void showFullScreen(LLWApi.LLWCallback callback);

    void onKeyDown(int keyCode, KeyEvent event);
}
