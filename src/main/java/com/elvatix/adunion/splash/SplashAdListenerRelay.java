/*
 * Logs each splash event and forwards it to the listener given at construction. Unlike the native
 * relay, it calls the listener directly on the thread that delivered the event, and the listener
 * cannot be changed afterwards. A null listener means events are only logged.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.ads.base.AdPlatformBase;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.LogUtils;

/**
 * Splash AD listener dispatcher
 */

public class SplashAdListenerRelay extends AdPlatformBase implements OnAuSplashAdListener {

    private static final String TAG = "au4399-splash";

    public SplashAdListenerRelay(OnAuSplashAdListener listener) {
        this.listener = listener;
    }

    private OnAuSplashAdListener listener;

    @Override
    public void onSplashExposure() {
        LogUtils.i(TAG, "splash ad show");
        if(listener != null){
            listener.onSplashExposure();
        }
    }

    @Override
    public void onSplashDismissed() {
        LogUtils.i(TAG, "splash ad dismissed");
        if(listener != null){
            listener.onSplashDismissed();
        }
    }

    @Override
    public void onSplashLoadFailed(String errorMessage) {
        // The message itself is the log text, so the log shows exactly what the caller receives.
        LogUtils.i(TAG, errorMessage);
        if(listener != null){
            listener.onSplashLoadFailed(errorMessage);
        }
    }

    @Override
    public void onSplashClicked() {
        LogUtils.i(TAG, "splash ad click");
        if(listener != null){
            listener.onSplashClicked();
        }
    }
}
