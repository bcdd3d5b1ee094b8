/*
 * Loads one native ad for an ad position and reports the outcome to the caller through a
 * NativeAdListenerRelay. loadNativeAd stores the activity, size and listener, then loadAd asks
 * NativeApiFactory for a platform API and starts its preload with an inner listener. That inner
 * listener counts failures in the inherited failedCount. Below maxFailedCount it calls the
 * inherited loadNext; at the limit it reports the error and resets the count. Exposure, click and
 * close events pass straight through to the relay.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.ads.nativead.api.NativeApi;
import com.elvatix.adunion.nativead.impl.NativeAdListenerRelay;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.AdLoadLogger;

import java.lang.ref.WeakReference;

/**
 * Load a native AD
 */
public class NativeAdLoader extends BaseAdLoader {
    private static final String TAG = "NativeAdLoader";

    /**
     * Ad size
     */
    private NativeAdSize adSize;

    /**
     * Load activity
     */
    private WeakReference<Activity> activityRef;
    /**
     * Listener dispatcher
     */
    private NativeAdListenerRelay listenerRelay;

    public NativeAdLoader(AdPositionMeta adPositionMeta) {
        super(adPositionMeta);
    }

    public void loadNativeAd(Activity activity, NativeAdSize adSize,AuNativeAdListener listener) {
        this.adSize = adSize;
        // The activity is held weakly so the loader does not keep it alive. loadAd reads it on
        // every call, including calls reached later through loadNext.
        activityRef = new WeakReference<>(activity);
        // A new relay is made on every call. The inner listeners read the listenerRelay field when
        // they fire, so callbacks from an earlier preload reach the newest relay.
        listenerRelay = new NativeAdListenerRelay();
        listenerRelay.setListener(listener);

        // The error goes through the relay, which already holds the caller's listener, so it
        // reaches the caller on the main thread.
        if (adPositionMeta == null) {
            listenerRelay.onNativeAdError("Can not load ad,please check the posId is correct");
            return ;
        }
        if (hasTargetPlatform()) {
            loadAd(currentPosition);
        } else {
            listenerRelay.onNativeAdError("Not found the target ad platform");
        }
    }

    @Override
    protected void loadAd(AdPosition adPosition) {
        // The position is set on the relay before any callback below can use it.
        listenerRelay.setAdPosition(adPosition);
        NativeApi nativeApi = NativeApiFactory.getInstance().createApi(adPosition);
        Log.i(TAG, "load ad className =" + adPosition + ", api =" + nativeApi);
        // The factory catches creation errors and returns null, so null here means no API could be
        // built for this platform.
        if (nativeApi == null) {
            // error callback
            listenerRelay.onNativeAdError(AdExceptions.getNoPlatformFound(adPosition.platformName));
            return;
        }
        // If the activity has been collected, the load stops with an error instead of retrying.
        if (activityRef != null && activityRef.get() != null) {
            nativeApi.preload(activityRef.get(), adPosition, adSize, new AuNativeAdListener() {
                @Override
                public void onNativeAdLoaded(View view) {
                    listenerRelay.onNativeAdLoaded(view);
                    // Success clears the failure count, so a later load starts a fresh run of
                    // retries.
                    failedCount = 0;
                    AdLoadLogger.successLog(TAG, adPosition);
                }
                @Override
                public void onNativeAdError(String message) {
                    failedCount++;
                    AdLoadLogger.failedLog(TAG, failedCount, currentPosition, adPosition, message);
                    // Example: with maxFailedCount 3, the first two errors call loadNext, and the
                    // third passes its message to the caller and resets the count to 0.
                    if (failedCount >= maxFailedCount) {
                        listenerRelay.onNativeAdError(message);
                        failedCount = 0;
                    } else {
                        loadNext();
                    }
                }
                @Override
                public void onNativeAdExposure() {
                    listenerRelay.onNativeAdExposure();
                }
                @Override
                public void onNativeAdClicked() {
                    listenerRelay.onNativeAdClicked();
                }
                @Override
                public void onNativeAdClosed() {
                    listenerRelay.onNativeAdClosed();
                }
            });
        } else {
            listenerRelay.onNativeAdError("The parameter cannot be null");
        }
    }
}
