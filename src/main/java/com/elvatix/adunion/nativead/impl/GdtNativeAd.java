/*
 * Adapts the NativeExpressAD SDK to NativeApi. preload keeps the listener and position, checks
 * that the SDK class is on the classpath, picks a size, builds the SDK object once with the
 * platform appId and position id, and requests one ad. The SDK then calls back into this object as
 * its NativeExpressADListener. Those callbacks become AuNativeAdListener calls, and exposure and
 * click are also sent to AdStatistics. adView holds the latest loaded ad view so it can be
 * destroyed when replaced or in onAdDestroy.
 */
package com.elvatix.adunion.nativead.impl;

import android.app.Activity;

import com.elvatix.adunion.ads.nativead.api.NativeApi;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.ClassUtils;
import com.elvatix.library.util.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * Third party native AD
 */

public class GdtNativeAd implements NativeApi, NativeExpressAD.NativeExpressADListener {


    private static final String TAG = "GdtNativeExpressAd";
    private AdPosition adPosition;
    private static final String CLASS_NAME = "com.qq.e.ads.nativ.NativeExpressAD";
    private NativeExpressADView adView;
    private AuNativeAdListener listener;
    private NativeExpressAD nativeExpressAd;

    @Override
    public void preload(Activity activity, AdPosition adPosition, NativeAdSize adSize, final AuNativeAdListener listener) {
        this.listener = listener;
        this.adPosition = adPosition;

        // The class is checked by name, so a missing SDK gives an error callback rather than a
        // failure when NativeExpressAD is first constructed.
        if (ClassUtils.isClassNotExists(CLASS_NAME)) {
            if (listener != null) {
                listener.onNativeAdError(AdExceptions.getAdLoadFailedMessage("Native", AdExceptions.getPlatformNoAd(CLASS_NAME)));
            }
            return;
        }
        // The default is full width with automatic height. A non-null adSize replaces it; for
        // example, a size of 300 by 200 becomes new ADSize(300, 200).
        ADSize expressAdSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if(adSize != null){
            expressAdSize = new ADSize(adSize.getWidth(), adSize.getHeight());
        }

        PlatformData platformData =
                PlatformDataProvider.getPlatformData(adPosition.platformName);

        // The SDK object is built only on the first preload and reused afterwards. A different
        // activity, size, appId or position id passed later does not reach it, though the listener
        // and adPosition fields are updated.
        if (nativeExpressAd == null) {
            nativeExpressAd = new NativeExpressAD(activity, expressAdSize, platformData.appId, adPosition.positionId, this);
        }
        load();
    }

    public void load() {
        if (nativeExpressAd != null) {
            // Requests a single ad; onADLoaded uses only the first view in any case.
            nativeExpressAd.loadAD(1);
        }
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        LogUtils.i(TAG,"ad size = " + list.size());
        if (list != null && list.size() > 0) {
            // The previous view is destroyed before it is replaced, so only one ad view is held at
            // a time.
            if (adView != null) {
                adView.destroy();
            }

            adView = list.get(0);
            adView.render();
            // The listener hears of the load right after render is requested, not after
            // onRenderSuccess. A later render failure arrives as a separate error through
            // onRenderFail.
            if (listener != null) {
                listener.onNativeAdLoaded(adView);
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (listener != null) {
            listener.onNativeAdError(AdExceptions.getAdLoadFailedMessage("Native", "native ad render fail"));
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        // Statistics are recorded only when a listener is set.
        if(listener != null){
            listener.onNativeAdExposure();
            // 统计 曝光
            AdStatistics.statAdShowEvent(adPosition, "4");
        }
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if(listener != null){
            listener.onNativeAdClicked();
            // 统计 点击
            AdStatistics.statAdClickEvent(adPosition, "4");
        }
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if(listener != null){
            listener.onNativeAdClosed();
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError adError) {
        // With no listener set, the failure is dropped.
        if(this.listener == null){
            return;
        }
        // Uses the SDK's code and message when an error object is given, and a fixed fallback
        // message otherwise.
        if(adError != null){
            this.listener.onNativeAdError(AdExceptions.getAdLoadFailedMessage("Native", adError.getErrorCode(), adError.getErrorMsg()));
        }else{
            this.listener.onNativeAdError(AdExceptions.getAdLoadFailedMessage("Native", "未知错误"));
        }

    }

    @Override
    public void onAdDestroy() {
        // Releases only the ad view; nativeExpressAd and the listener stay set for the next
        // preload.
        if(adView != null){
            adView.destroy();
        }
    }

}
