/*
 * Loads an interstitial as soon as it is constructed, picking an implementation by the position's
 * platform name and forwarding its callbacks to the caller's listener. Load failures reach the
 * listener only when allFailed() returns true, while clicks and closes pass straight through. show
 * hands the work to the platform chosen last.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.interstitial.api.InterstitialPlatform;
import com.elvatix.adunion.interstitial.platform.MintegralInterstitialPlatform;
import com.elvatix.adunion.interstitial.platform.QQInterstitialPlatform;
import com.elvatix.adunion.interstitial.platform.TouTiaoInterstitialPlatform;
import com.elvatix.adunion.interstitial.platform.ValretixInterstitialPlatform;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;

/**
 * An interstitial ad (type "3"): loads at construction, through the position's platforms in order.
 */
public class AdUnionInterstitial extends BaseAdLoader {
    private final Activity activity;
    private final OnAuInterstitialAdListener listener;
    private InterstitialPlatform platform;

    public AdUnionInterstitial(Activity activity, String posId, OnAuInterstitialAdListener listener) {
        super(PlatformDataProvider.getAdPositionMeta("3", posId));
        this.activity = activity;
        this.listener = listener;
        // The listener can hear a failure during construction, so it must be ready before the
        // constructor runs.
        if (adPositionMeta == null) {
            listener.onInterstitialLoadFailed("Can not load ad,please check the posId is correct");
        } else if (hasTargetPlatform()) {
            loadAd(currentPosition);
        } else {
            listener.onInterstitialLoadFailed("Not found the target ad platform");
        }
    }

    /**
     * Maps the names "1", "2", "3" and "5" to their platforms; "4" or any other name gives null.
     */
    private static InterstitialPlatform createPlatform(String platformName) {
        switch (platformName) {
            case "1":
                return new QQInterstitialPlatform();
            case "2":
                return new TouTiaoInterstitialPlatform();
            case "3":
                return new MintegralInterstitialPlatform();
            case "5":
                return new ValretixInterstitialPlatform();
            default:
                return null;
        }
    }

    @Override
    protected void loadAd(AdPosition adPosition) {
        if (activity == null) {
            listener.onInterstitialLoadFailed("The parameter cannot be null");
            return;
        }
        // Replaced on each load, so show uses the platform from the latest attempt.
        platform = createPlatform(adPosition.platformName);
        if (platform == null) {
            if (allFailed()) {
                listener.onInterstitialLoadFailed(AdExceptions.getNoPlatformFound(adPosition.platformName));
            }
            // A position with no known platform stops here and loads nothing.
            return;
        }
        platform.loadInterstitial(activity, adPosition, new OnAuInterstitialAdListener() {
            @Override
            public void onInterstitialLoaded() {
                // failedCount returns to 0 on each successful load.
                failedCount = 0;
                listener.onInterstitialLoaded();
            }

            @Override
            public void onInterstitialLoadFailed(String msg) {
                // A single platform's failure is passed on only when allFailed() is true;
                // otherwise the listener hears nothing of it.
                if (allFailed()) {
                    listener.onInterstitialLoadFailed(msg);
                }
            }

            @Override
            public void onInterstitialClicked() {
                listener.onInterstitialClicked();
            }

            @Override
            public void onInterstitialClosed() {
                listener.onInterstitialClosed();
            }
        });
    }

    public void show() {
        // platform is set when loading begins, not when it succeeds, and stays null while no known
        // platform has been reached or the activity is null.
        if (platform != null) {
            platform.show();
        } else {
            // With no platform, show reports through the load-failure callback.
            listener.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }
}
