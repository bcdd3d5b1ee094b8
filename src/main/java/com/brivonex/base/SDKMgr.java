/*
 * Singleton that fans each lifecycle, ad, payment and login call out to every entry in
 * LLWConfig.Ads, in array order, through LLWReflection.invoke. Each forwarder passes the entry and
 * the BaseSDK method name as a string. Where the method takes arguments, it also passes parallel
 * arrays of parameter types and values; methods without arguments use the shorter invoke form.
 * With an empty Ads array, every call does nothing. No results come back here; callbacks travel
 * inside the argument arrays to the implementations.
 */
package com.brivonex.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.brivonex.commonlib.LLWApi;
import com.brivonex.config.LLWConfig;
import com.brivonex.utils.LLWReflection;

public class SDKMgr {

    private static SDKMgr _instance;
    private String TAG = "ricardo";

    /**
     * Created on first use; LLWApp reaches it from Application.onCreate.
     */
    public static SDKMgr getInstance() {
        if (_instance == null) {
            _instance = new SDKMgr();
        }
        return _instance;
    }

    public void init(Context context) {
        // The method-name string and type array mirror the BaseSDK signature, so renaming or
        // changing a BaseSDK method means changing the matching string and array here.
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "init", new Class[]{Context.class}, new Object[]{context});
        }
    }

    public void appOnCreate(Application context) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            // Runs before any activity exists; ThirdSDK starts AdUnion initialization from this
            // call.
            LLWReflection.invoke(LLWConfig.Ads[i], "appOnCreate", new Class[]{Application.class}, new Object[]{context});
        }
    }

    public void onCreate(Activity activity) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            // Hands each SDK the activity that its later ad objects are built with.
            LLWReflection.invoke(LLWConfig.Ads[i], "onCreate", new Class[]{Activity.class}, new Object[]{activity});
        }
    }

    public void onStart() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "onStart");
        }
    }

    public void onResume() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "onResume");
        }
    }

    public void onPause() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "onPause");
        }
    }

    public void onDestroy() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "onDestroy");
        }
    }

    /**
     * The same container goes to every entry, so each SDK may add its own banner to it.
     */
    public void showBanner(ViewGroup container) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "showBanner", new Class[]{ViewGroup.class}, new Object[]{container});
        }
    }

    public void hideBanner() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "hideBanner");
        }
    }

    public void showInter() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "showInter");
        }
    }

    public void showVideo(LLWApi.LLWCallback callback) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            // Every listed SDK receives the same callback, so with more than one entry the caller
            // may be called back once per entry.
            Class p[] = {LLWApi.LLWCallback.class};
            Object inParams[] = {callback};
            LLWReflection.invoke(LLWConfig.Ads[i], "showVideo", p, inParams);
        }
    }

    public void showSplash() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "showSplash");
        }
    }

    public void showNative() {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            LLWReflection.invoke(LLWConfig.Ads[i], "showNative");
        }
    }

    public void doPay(LLWApi.LLWCallback callback) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            Class p[] = {LLWApi.LLWCallback.class};
            Object inParams[] = {callback};
            LLWReflection.invoke(LLWConfig.Ads[i], "doPay", p, inParams);
        }
    }

    public void doLogin(LLWApi.LLWCallback callback) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            Class p[] = {LLWApi.LLWCallback.class};
            Object inParams[] = {callback};
            LLWReflection.invoke(LLWConfig.Ads[i], "doLogin", p, inParams);
        }
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            // int.class, not Integer.class, matches the primitive parameter of BaseSDK.onKeyDown;
            // keyCode is boxed to Integer only in the value array.
            Class p[] = {int.class, KeyEvent.class};
            Object inParams[] = {keyCode, event};
            LLWReflection.invoke(LLWConfig.Ads[i], "onKeyDown", p, inParams);
        }
    }

    public void showFullScreen(LLWApi.LLWCallback callback) {
        for (int i = 0; i < LLWConfig.Ads.length; i++) {
            Class p[] = {LLWApi.LLWCallback.class};
            Object inParams[] = {callback};
            LLWReflection.invoke(LLWConfig.Ads[i], "showFullScreen", p, inParams);
        }
    }
}
