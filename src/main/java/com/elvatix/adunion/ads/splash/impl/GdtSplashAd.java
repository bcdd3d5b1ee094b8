/*
 * Loads and shows a GDT splash in the given container, passing the SDK's present, click, dismiss
 * and no-ad callbacks on to the ad-union splash listener. When the SDK class is absent, it fails
 * at once through the listener and makes no SDK call. Show and click events are reported with ad
 * type "2". A request event is reported after the fetch starts.
 */
package com.elvatix.adunion.ads.splash.impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.splash.api.SplashApi;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * The splash of platform "1", GDT (QQ).
 */
public class GdtSplashAd implements SplashApi {
    private static final String CLASS_NAME = "com.qq.e.ads.splash.SplashAD";

    @Override
    public void loadSplash(Activity activity, ViewGroup container, final AdPosition adPosition, final OnAuSplashAdListener listener) {
        // Checking by name first avoids loading SplashAD when the app ships without the GDT SDK.
        if (ClassUtils.isClassNotExists(CLASS_NAME)) {
            listener.onSplashLoadFailed(AdExceptions.getAdLoadFailedMessage("Splash", AdExceptions.getPlatformNoAd(CLASS_NAME)));
            return;
        }
        // The platform must be listed under "platforms" in the configuration; otherwise
        // getPlatformData returns null.
        String appId = PlatformDataProvider.getPlatformData(adPosition.platformName).appId;
        new SplashAD(activity, appId, adPosition.positionId, new SplashADListener() {
            @Override
            public void onADPresent() {
                listener.onSplashExposure();
                AdStatistics.statAdShowEvent(adPosition, "2");
            }

            @Override
            public void onADClicked() {
                listener.onSplashClicked();
                AdStatistics.statAdClickEvent(adPosition, "2");
            }

            @Override
            public void onADDismissed() {
                listener.onSplashDismissed();
            }

            @Override
            public void onNoAD(AdError error) {
                // A no-ad result ends in onSplashLoadFailed; no other platform is tried here.
                listener.onSplashLoadFailed(AdExceptions.getAdLoadFailedMessage("Splash", error.getErrorCode(), error.getErrorMsg()));
            }
        }).fetchAndShowIn(container);
        AdStatistics.statAdRequestEvent(adPosition, "2");
    }
}
