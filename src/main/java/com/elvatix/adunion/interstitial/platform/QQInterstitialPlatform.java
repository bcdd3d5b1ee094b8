/*
 * Wraps one InterstitialAD tied to the activity it was built for. loadInterstitial creates it on
 * first use or after an activity change, replaces its listener and starts a load; show displays it
 * only once adReady says an ad arrived. adReady is set by onADReceive and cleared by onNoAD and by
 * each show. After every close the ad reloads itself on the main thread, so the next show can
 * succeed without another loadInterstitial call, and the listener hears that reload's result too.
 */
package com.elvatix.adunion.interstitial.platform;

import android.app.Activity;

import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ThreadUtils;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 腾讯插屏广告
 */
public class QQInterstitialPlatform extends BaseInterstitialPlatform {

    private static final String interstitialClassName = "com.qq.e.ads.interstitial.InterstitialAD";

    private InterstitialAD interstitialAd;

    /**
     * True only between a received ad and the next show or no-ad result; show refuses while it is
     * false.
     */
    private AtomicBoolean adReady = new AtomicBoolean(false);
    /**
     * Weak so this object does not keep the activity alive; it is compared by identity to detect a
     * new activity.
     */
    private WeakReference<Activity> activityRef;

    @Override
    public void loadInterstitial(final Activity activity, final AdPosition adPosition, OnAuInterstitialAdListener adLoadCallback) {
        if (null != activityRef && activityRef.get() != activity) {
            activityRef.clear();
            // the ad is bound to its activity: a new one is made for this activity below
            onDestroy();
        }
        activityRef = new WeakReference<>(activity);
        callbackProxy.setListener(adLoadCallback);
        callbackProxy.setAdPosition(adPosition);
        if (ClassUtils.isClassNotExists(interstitialClassName)) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                    AdExceptions.getPlatformNoAd(interstitialClassName)));
            return;
        }

        // The app id comes from the platform data looked up by the position's platform name; the
        // position id comes from the position itself.
        PlatformData platformData = PlatformDataProvider.getPlatformData(adPosition.platformName);


        // An existing ad is reused, keeping its original position id, since it is rebuilt only
        // when null.
        if (null == interstitialAd) {
            interstitialAd = new InterstitialAD(activityRef.get(), platformData.appId, adPosition.positionId);
        }
        interstitialAd.setADListener(new AbstractInterstitialADListener() {
            @Override
            public void onNoAD(AdError error) {
                // With a null error no failure is reported, yet adReady is still cleared.
                if (null != error) {
                    callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                            error.getErrorCode(), error.getErrorMsg()));
                }
                adReady.set(false);
            }

            @Override
            public void onADReceive() {
                callbackProxy.onInterstitialLoaded();
                adReady.set(true);
            }

            @Override
            public void onADClicked() {
                callbackProxy.onInterstitialClicked();
            }


            @Override
            public void onADClosed() {
                super.onADClosed();
                callbackProxy.onInterstitialClosed();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The null check covers onDestroy having run before this posted reload.
                        if (interstitialAd != null) {
                            interstitialAd.loadAD();
                            //二次请求,需主动上报请求
                            AdStatistics.statAdRequestEvent(adPosition, "3");
                        }
                    }
                });
            }
        });
        interstitialAd.loadAD();
        //将此次请求也记入
        AdStatistics.statAdRequestEvent(adPosition, "3");
    }

    @Override
    public void show() {
        if (ClassUtils.isClassNotExists(interstitialClassName)) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                    AdExceptions.getPlatformNoAd(interstitialClassName)));
            return;
        }
        if (null == interstitialAd || !adReady.get()) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
            return;
        }
        interstitialAd.show();
        // Cleared at once so a second show before the next onADReceive fails with not ready.
        adReady.set(false);
    }


    @Override
    public void onDestroy() {
        if (null != interstitialAd) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
