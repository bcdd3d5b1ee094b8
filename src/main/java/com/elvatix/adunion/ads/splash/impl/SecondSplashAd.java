/*
 * Loads a TouTiao splash through TTAdSdk's ad manager and, once it arrives, puts its view into the
 * caller's container. The interaction listener set on the loaded ad passes clicks and shows to the
 * ad-union listener and reports them with ad type "2". Skipping and timing out both end as a
 * dismissal. A missing SDK class fails at once through the listener.
 */
package com.elvatix.adunion.ads.splash.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elvatix.adunion.ads.splash.api.SplashApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ClassUtils;

/**
 * The splash of platform "2", TouTiao.
 */
public class SecondSplashAd implements SplashApi {
    private static final String CLASS_NAME = "com.bytedance.sdk.openadsdk.TTSplashAd";

    @Override
    public void loadSplash(Activity activity, final ViewGroup container, final AdPosition adPosition, final OnAuSplashAdListener listener) {
        if (ClassUtils.isClassNotExists(CLASS_NAME)) {
            listener.onSplashLoadFailed(AdExceptions.getAdLoadFailedMessage("Splash", AdExceptions.getPlatformNoAd(CLASS_NAME)));
            return;
        }
        // The image size requested is fixed at 1080 by 1920, whatever the container's size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(adPosition.positionId).setImageAcceptedSize(1080, 1920).build();
        // No app id is read here; only the position id goes into the slot.
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onSplashLoadFailed(AdExceptions.getAdLoadFailedMessage("Splash", code, message));
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onSplashClicked();
                        AdStatistics.statAdClickEvent(adPosition, "2");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onSplashExposure();
                        AdStatistics.statAdShowEvent(adPosition, "2");
                    }

                    // Both a skip and the end of the countdown reach the caller as
                    // onSplashDismissed, so the caller can't tell them apart.
                    @Override
                    public void onAdSkip() {
                        listener.onSplashDismissed();
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onSplashDismissed();
                    }
                });
                // Earlier children are removed so the splash view is the container's only child.
                container.removeAllViews();
                container.addView(ad.getSplashView());
            }
        });
        AdStatistics.statAdRequestEvent(adPosition, "2");
    }
}
