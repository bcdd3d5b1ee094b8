/*
 * Loads an interaction express ad through the TTAdSdk native loader and shows it on the last
 * activity passed in. loadInterstitial checks for the SDK classes, records the activity and
 * position, builds a fresh TTAdNative and calls loadExpressAd. That request hands the first
 * returned ad to bindExpressAd and renders it, and the listener is told the ad is loaded only when
 * rendering succeeds. show pops the ad view out of any parent and displays it; a dismiss reports
 * the close and detaches the view again.
 */
package com.elvatix.adunion.interstitial.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ObjectUtils;
import com.elvatix.library.util.ClassUtils;

import java.util.List;

public class TouTiaoInterstitialPlatform extends BaseInterstitialPlatform {

    private static final String adManagerClassName = "com.bytedance.sdk.openadsdk.TTAdManager";
    private static final String expressAdClassName = "com.bytedance.sdk.openadsdk.TTAdNative";

    private TTAdNative adNative = null;
    /**
     * Holds the ad from the latest successful load; it is replaced by each load and kept after
     * dismiss and after onDestroy.
     */
    private TTNativeExpressAd expressAd;
    /**
     * 待展示的页面
     */
    private Activity activity;
    /**
     * Last loaded position; the show and dismiss statistics in bindExpressAd read it, so they
     * follow the latest load.
     */
    private AdPosition adPosition;


    @Override
    public void loadInterstitial(Activity activity, AdPosition adPosition, OnAuInterstitialAdListener adLoadCallback) {
        this.adPosition = adPosition;
        this.activity = activity;
        callbackProxy.setListener(adLoadCallback);
        callbackProxy.setAdPosition(adPosition);
        if (ClassUtils.isClassNotExists(adManagerClassName)) {
            // Unlike the other failures, missing-class errors go straight to adLoadCallback,
            // skipping the proxy's logging and main-thread posting; they are sent only when
            // ObjectUtils.checkObjectNotNull accepts the callback.
            if (ObjectUtils.checkObjectNotNull(adLoadCallback)) {
                adLoadCallback.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                        AdExceptions.getPlatformNoAd(adManagerClassName)));
            }
            return;
        }

        if (ClassUtils.isClassNotExists(expressAdClassName)) {
            if (ObjectUtils.checkObjectNotNull(adLoadCallback)) {
                adLoadCallback.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial",
                        AdExceptions.getPlatformNoAd(expressAdClassName)));
            }
            return;
        }

        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        // A new loader is created on every load, bound to the activity given this time.
        adNative = ttAdManager.createAdNative(activity);
        loadExpressAd(adPosition);
    }

    private void loadExpressAd(final AdPosition position) {
        // Two ads are requested but only the first is used; the express view is asked for at 300
        // by 300 and images at 640 by 640.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(position.positionId)
                .setSupportDeepLink(true)
                .setAdCount(2)
                .setExpressViewAcceptedSize(300f, 300f)
                .setImageAcceptedSize(640, 640)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", code, message));
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns without any callback, so the listener hears
                // neither loaded nor failed.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                expressAd = ads.get(0);
                bindExpressAd(expressAd);
                // Loaded is not reported here; onRenderSuccess or onRenderFail below decides what
                // the listener hears.
                expressAd.render();

            }
        });
    }

    private void bindExpressAd(final TTNativeExpressAd expressAd) {
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                callbackProxy.onInterstitialClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                AdStatistics.statAdShowEvent(adPosition, "3");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures are reported as load failures with the SDK code and message.
                callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", code, msg));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                callbackProxy.onInterstitialLoaded();
            }

            @Override
            public void onAdDismiss() {
                callbackProxy.onInterstitialClosed();
                // A request event is recorded on each dismiss; no new load is started here, so the
                // next ad needs another loadInterstitial call.
                AdStatistics.statAdRequestEvent(adPosition, "3");
                //需要自己移除view
                ViewParent parent = expressAd.getExpressAdView().getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(expressAd.getExpressAdView());
                }
            }
        });
        //如果是下载类型的广告(交互类型 4)，可以注册下载监听器
        if (expressAd.getInteractionType() != 4) {
            return;
        }
        // Every download callback below is left empty.
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    @Override
    public void show() {
        if (null != expressAd && null != activity) {
            // Any parent left from an earlier display is removed first, since Android refuses to
            // add a view that already has a parent.
            if (expressAd.getExpressAdView().getParent() != null) {
                ((ViewGroup) expressAd.getExpressAdView().getParent()).removeView(expressAd.getExpressAdView());
            }
            expressAd.showInteractionExpressAd(activity);
        } else {
            callbackProxy.onInterstitialLoadFailed(AdExceptions.getAdLoadFailedMessage("Interstitial", "AD not ready now!"));
        }
    }


    @Override
    public void onDestroy() {
        if (null != expressAd) {
            // Only the express ad is destroyed; adNative and the activity reference stay set.
            expressAd.destroy();
        }
    }
}
