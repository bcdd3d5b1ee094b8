/*
 * Sits between a loader and the caller's AuNativeAdListener. Each callback is logged on the
 * calling thread, then forwarding is handed to ThreadUtils.runOnMainThread so the caller's
 * listener runs there. The listener is read inside each Runnable, not when the callback arrives,
 * so setListener also changes the target of callbacks already queued. With no listener set,
 * callbacks are logged and then dropped.
 */
package com.elvatix.adunion.nativead.impl;

import android.view.View;

import com.elvatix.adunion.ads.base.AdPlatformBase;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.library.util.LogUtils;
import com.elvatix.library.util.ThreadUtils;

/**
 * Provide status listener
 */

public class NativeAdListenerRelay extends AdPlatformBase implements AuNativeAdListener {

    private static final String TAG = "au4399-native";

    /**
     * Must be called before callbacks arrive for them to be delivered; NativeAdLoader calls it
     * right after creating the relay.
     */
    public void setListener(AuNativeAdListener listener) {
        this.listener = listener;
    }

    private AuNativeAdListener listener;

    @Override
    public void onNativeAdLoaded(final View view) {
        LogUtils.i(TAG, "native ad loaded");
        // The view is declared final so the Runnable can pass it on.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNativeAdLoaded(view);
                }
            }
        });
    }

    @Override
    public void onNativeAdError(final String errorMessage) {
        // The error text is logged as given and then forwarded unchanged.
        LogUtils.i(TAG, errorMessage);

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onNativeAdError(errorMessage);
                }
            }
        });
    }

    @Override
    public void onNativeAdExposure() {
        LogUtils.i(TAG, "native ad exposure");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onNativeAdExposure();
                }
            }
        });
    }

    @Override
    public void onNativeAdClicked() {
        LogUtils.i(TAG, "native ad click");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onNativeAdClicked();
                }
            }
        });
    }

    @Override
    public void onNativeAdClosed() {
        LogUtils.i(TAG, "native ad close");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onNativeAdClosed();
                }
            }
        });
    }
}
