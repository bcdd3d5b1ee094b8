/*
 * Wraps ValretixInterstitialAd, whose ads are checked for readiness by position id at show time
 * rather than loaded here. loadInterstitial only creates the ad object once per instance, for the
 * first activity, and reports loaded at once. show checks readiness, records the request and
 * displays with a listener whose events go through the callback proxy.
 */
package com.elvatix.adunion.interstitial.platform;

import android.app.Activity;

import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;
import com.valretix.ValretixInterstitialAd;

/**
 * Mobgi插屏广告
 */
public class ValretixInterstitialPlatform extends BaseInterstitialPlatform {

    private static final String interstitialClassName = "com.valretix.ValretixInterstitialAd";
    private ValretixInterstitialAd valretixAd;

    /**
     * Set only after the class check passes; show displays on this activity and position.
     */
    private Activity activity;
    /**
     * 标识最后一次广告加载的广告位信息
     */
    private AdPosition adPosition;


    @Override
    public void loadInterstitial(Activity activity, AdPosition adPosition, OnAuInterstitialAdListener adLoadCallback) {
        callbackProxy.setListener(adLoadCallback);
        callbackProxy.setAdPosition(adPosition);
        if (ClassUtils.isClassNotExists(interstitialClassName)) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                    AdExceptions.getPlatformNoAd(interstitialClassName)));
            return;
        }
        this.adPosition = adPosition;
        this.activity = activity;

        if (null == valretixAd) {
            valretixAd = new ValretixInterstitialAd(activity);
        }
        // Loaded is reported without any request to the SDK, so a later show may still fail with
        // not ready.
        callbackProxy.onInterstitialLoaded();
    }

    @Override
    public void show() {
        if (ClassUtils.isClassNotExists(interstitialClassName)) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                    AdExceptions.getPlatformNoAd(interstitialClassName)));
            return;
        }
        if (ObjectUtils.checkObjectNotNull(valretixAd)
                && valretixAd.isReady(adPosition.positionId)) {
            // The request statistic is recorded at show time, since loadInterstitial sends none.
            AdStatistics.statAdRequestEvent(adPosition, "3");
            valretixAd.show(activity, adPosition.positionId, new ValretixInterstitialAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    callbackProxy.onInterstitialClicked();
                }

                @Override
                public void onAdDisplayed() {
                    // A display triggers loaded again on the listener, along with the show
                    // statistic.
                    callbackProxy.onInterstitialLoaded();
                    AdStatistics.statAdShowEvent(adPosition, "3");
                }

                @Override
                public void onAdDismissed() {
                    callbackProxy.onInterstitialClosed();
                }

                @Override
                public void onAdError(int code, String message) {
                    // Display errors reach the listener through the load-failure callback.
                    callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", code, message));
                }
            });
        } else {
            // Also reached when the SDK reports the position not ready.
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {
    }

}
