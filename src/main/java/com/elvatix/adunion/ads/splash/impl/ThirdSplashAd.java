/*
 * Shows a Valretix splash in the given container with one call that both loads and shows it. Its
 * click, display, dismiss and error callbacks go to the ad-union listener. Clicks and displays are
 * reported with ad type "2", and a request event follows the call. A missing SDK class fails at
 * once through the listener.
 */
package com.elvatix.adunion.ads.splash.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.splash.api.SplashApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ClassUtils;
import com.valretix.ValretixInterstitialAd;
import com.valretix.ValretixSplashAd;

/**
 * The splash of platform "5", Valretix.
 */
public class ThirdSplashAd implements SplashApi {
    private static final String CLASS_NAME = "com.valretix.ValretixSplashAd";

    @Override
    public void loadSplash(Activity activity, ViewGroup container, final AdPosition adPosition, final OnAuSplashAdListener listener) {
        if (ClassUtils.isClassNotExists(CLASS_NAME)) {
            listener.onSplashLoadFailed(AdExceptions.getAdLoadFailedMessage("Splash", AdExceptions.getPlatformNoAd(CLASS_NAME)));
            return;
        }
        // The splash takes the interstitial's interaction listener type, and each of its callbacks
        // maps to one splash listener callback; no app id is passed, only the position id.
        new ValretixSplashAd().show(activity, container, adPosition.positionId, new ValretixInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                listener.onSplashClicked();
                AdStatistics.statAdClickEvent(adPosition, "2");
            }

            @Override
            public void onAdDisplayed() {
                listener.onSplashExposure();
                AdStatistics.statAdShowEvent(adPosition, "2");
            }

            @Override
            public void onAdDismissed() {
                listener.onSplashDismissed();
            }

            @Override
            public void onAdError(int code, String message) {
                listener.onSplashLoadFailed(AdExceptions.getAdLoadFailedMessage("Splash", code, message));
            }
        });
        AdStatistics.statAdRequestEvent(adPosition, "2");
    }
}
