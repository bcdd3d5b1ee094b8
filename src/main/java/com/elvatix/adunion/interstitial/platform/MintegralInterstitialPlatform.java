/*
 * Loads and shows an interstitial video through MTGInterstitialVideoHandler, routing its events
 * through the shared callback proxy. loadInterstitial makes a new handler for the activity and
 * position id, hooks its listener and starts a load; show then asks that handler to display. After
 * each close the handler reloads itself on the main thread and sets ignoreCallbacks. Load results
 * of that reload are then not passed to the listener until loadInterstitial clears the flag again.
 */
package com.elvatix.adunion.interstitial.platform;

import android.app.Activity;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ThreadUtils;
import com.elvatix.library.util.ClassUtils;

public class MintegralInterstitialPlatform extends BaseInterstitialPlatform {

    private static final String interstitialClassName = "com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler";

    private MTGInterstitialVideoHandler videoHandler;


    @Override
    public void loadInterstitial(Activity activity, final AdPosition adPosition, OnAuInterstitialAdListener adLoadCallback) {
        // Listener and position are set before the class check so that even the missing-SDK
        // failure reaches the caller.
        callbackProxy.setListener(adLoadCallback);
        callbackProxy.setAdPosition(adPosition);
        if (ClassUtils.isClassNotExists(interstitialClassName)) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                    AdExceptions.getPlatformNoAd(interstitialClassName)));
            return;
        }
        // Reset here so the results of the load started below are delivered, even if a previous
        // close had set the flag.
        ignoreCallbacks.set(false);
        videoHandler = new MTGInterstitialVideoHandler(activity, adPosition.positionId);
        videoHandler.setInterstitialVideoListener(new InterstitialVideoListener() {
            @Override
            public void onLoadSuccess(String s) {
                if (ignoreCallbacks.get()) {
                    return;
                }
                callbackProxy.onInterstitialLoaded();
            }

            @Override
            public void onVideoLoadSuccess(String s) {
            }

            @Override
            public void onVideoLoadFail(String message) {
                if (ignoreCallbacks.get()) {
                    return;
                }
                callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", message));
            }

            @Override
            public void onAdShow() {
                // Display is only recorded as a statistic; the listener has no show callback.
                AdStatistics.statAdShowEvent(adPosition, "3");
            }

            @Override
            public void onAdClose(boolean b) {
                callbackProxy.onInterstitialClosed();
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        videoHandler.load();
                        //此处需要主动上报请求态
                        AdStatistics.statAdRequestEvent(adPosition, "3");
                        // Set after the reload starts, which silences onLoadSuccess and
                        // onVideoLoadFail for it; closes, clicks and show failures are not gated
                        // by the flag.
                        ignoreCallbacks.set(true);
                    }
                });
            }

            @Override
            public void onShowFail(String message) {
                // A show failure is reported through the load-failure callback.
                callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", message));

            }

            @Override
            public void onVideoAdClicked(String s) {
                callbackProxy.onInterstitialClicked();
            }

            @Override
            public void onVideoComplete(String s) {

            }

            @Override
            public void onEndcardShow(String s) {

            }


        });
        videoHandler.load();
        AdStatistics.statAdRequestEvent(adPosition, "3");
    }

    @Override
    public void show() {
        if (ClassUtils.isClassNotExists(interstitialClassName)) {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                    AdExceptions.getPlatformNoAd(interstitialClassName)));
            return;
        }
        // Only the presence of a handler is checked, not whether its load finished.
        if (null != videoHandler) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    videoHandler.show();
                }
            });
        } else {
            // Reached when show is called before any loadInterstitial.
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }

    @Override
    public void onDestroy() {
    }
}
