/*
 * Shared entry point for splash ads, keyed by posId. It is created lazily through a holder class
 * and reached only through getInstance. loadSplashAd records the listener, looks up the position
 * metadata under type code "2", then reuses or creates a SplashAdLoader for that posId and starts
 * it with the given activity and container. onDestroy drops both map entries for a posId.
 */
package com.elvatix.adunion.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.elvatix.adunion.ads.base.BaseAdManager;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuSplashAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Open screen advertisement loading management
 */

public class SplashAdManager extends BaseAdManager {
    /**
     * A cached loader keeps the metadata from its first creation until onDestroy removes it.
     */
    private Map<String, SplashAdLoader> adLoaders = new ConcurrentHashMap<>();
    private Map<String, OnAuSplashAdListener> listeners = new HashMap<>();

    private static class SplashAdManagerHolder {
        private static final SplashAdManager instance = new SplashAdManager();
    }

    public static SplashAdManager getInstance() {
        return SplashAdManagerHolder.instance;
    }

    private SplashAdManager() {

    }

    public void loadSplashAd(Activity activity, ViewGroup container, String posId, OnAuSplashAdListener listener) {
        // The listener is stored before the lookup, so a failed lookup still leaves it mapped.
        listeners.put(posId, listener);

        AdPositionMeta adPositionMeta = PlatformDataProvider.getAdPositionMeta("2", posId);
        if (adPositionMeta == null) {
            // This error goes straight to the caller's listener on the calling thread, without a
            // relay.
            listener.onSplashLoadFailed("Can not load ad,please check the posId is correct");
            return;
        }
        SplashAdLoader adLoader = adLoaders.get(posId);
        if (adLoader == null) {
            adLoader = new SplashAdLoader(adPositionMeta);
            adLoaders.put(posId, adLoader);
        }
        if (adLoader != null) {
            // listeners.get returns the listener stored above.
            adLoader.loadSplash(activity, container, listeners.get(posId));
        }
    }

    @Override
    public void onDestroy(String posId) {
        // A null posId is ignored. Otherwise the next load for this posId builds a new loader with
        // freshly looked-up metadata.
        if (posId == null) {
            return;
        }
        if (adLoaders != null) {
            adLoaders.remove(posId);
        }
        if (listeners != null) {
            listeners.remove(posId);
        }
    }
}
