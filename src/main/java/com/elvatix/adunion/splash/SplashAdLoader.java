/*
 * Loads a splash ad for an ad position into a container supplied by the caller. loadSplash stores
 * the activity and container weakly, wraps the listener in a SplashAdListenerRelay, and starts
 * loadAd for the inherited currentPosition when hasTargetPlatform allows it. loadAd gets a
 * SplashApi from SplashApiFactory and passes it an inner listener. That listener handles failures
 * with the inherited failedCount, maxFailedCount and loadNext, the same way NativeAdLoader does.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.ads.splash.api.SplashApi;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.AdLoadLogger;

import java.lang.ref.WeakReference;

/**
 * The start advertisement loader
 */
public class SplashAdLoader extends BaseAdLoader {
    private static final String TAG = "SplashAdLoader";
    /**
     * Both references are weak, so the loader keeps neither the activity nor the container alive;
     * loadAd needs both to still exist.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<ViewGroup> containerRef;

    /**
     * Listener dispatcher
     */
    private SplashAdListenerRelay listenerRelay;


    public SplashAdLoader(AdPositionMeta adPositionMeta) {
        super(adPositionMeta);
    }

    public void loadSplash(Activity activity, ViewGroup container, OnAuSplashAdListener listener) {
        activityRef = new WeakReference<>(activity);
        containerRef = new WeakReference<>(container);
        // A new relay is made on every loadSplash. The inner listeners read this field when they
        // fire, so they reach the newest relay.
        listenerRelay = new SplashAdListenerRelay(listener);

        if (adPositionMeta == null) {
            listenerRelay.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        if (hasTargetPlatform()) {
            loadAd(currentPosition);
        } else {
            listenerRelay.onSplashLoadFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadAd(AdPosition adPosition) {
        SplashApi splashApi = SplashApiFactory.getInstance().createApi(adPosition);
        if (splashApi == null) {
            // A null API means the factory could not build one for this platformName, since it
            // turns exceptions into null.
            listenerRelay.onSplashLoadFailed(AdExceptions.getNoPlatformFound(adPosition.platformName));
            return;
        }

        Activity activity = activityRef != null ? activityRef.get() : null;
        ViewGroup viewGroup = containerRef != null ? containerRef.get() : null;
        // If either the activity or the container has been collected, loading stops with an error
        // and no retry is made.
        if (activity != null && viewGroup != null) {
            splashApi.loadSplash(activity, viewGroup, adPosition, new OnAuSplashAdListener() {
                @Override
                public void onSplashExposure() {
                    listenerRelay.onSplashExposure();
                    // Success is counted at exposure, not at load, so the failure count resets
                    // only once the API reports the ad as shown.
                    failedCount = 0;
                    AdLoadLogger.successLog(TAG, adPosition);
                }

                @Override
                public void onSplashDismissed() {
                    listenerRelay.onSplashDismissed();
                }

                @Override
                public void onSplashLoadFailed(String message) {
                    failedCount++;
                    AdLoadLogger.failedLog(TAG, failedCount, currentPosition, adPosition, message);
                    // Example: with maxFailedCount 2, the first failure calls loadNext, and the
                    // second passes its message to the caller and resets the count to 0 for the
                    // next loadSplash.
                    if (failedCount >= maxFailedCount) {
                        listenerRelay.onSplashLoadFailed(message);
                        failedCount = 0;
                    } else {
                        loadNext();
                    }
                }

                @Override
                public void onSplashClicked() {
                    listenerRelay.onSplashClicked();
                }
            });
        } else {
            listenerRelay.onSplashLoadFailed("The parameter cannot be null");
        }
    }
}
