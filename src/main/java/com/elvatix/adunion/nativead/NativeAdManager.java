/*
 * Shared entry point for native ads, keyed by posId. loadNativeAd records the listener and looks
 * up the position metadata, then reuses or creates a NativeAdLoader for that posId and starts it.
 * onDestroy drops both map entries, so the next load for that posId builds a new loader.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;

import com.elvatix.adunion.ads.base.BaseAdManager;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loading native ads
 */

public class NativeAdManager extends BaseAdManager {
    /**
     * Holds one loader per posId. A cached loader keeps the metadata it was built with, even if
     * later lookups would return different metadata.
     */
    private Map<String, NativeAdLoader> adLoaders = new ConcurrentHashMap<>();
    private Map<String, AuNativeAdListener> listeners = new HashMap<>();
    private static class NativeAdManagerHolder{
        private static final NativeAdManager instance = new NativeAdManager();
    }
    public static NativeAdManager getInstance(){
        return NativeAdManagerHolder.instance;
    }

    public void loadNativeAd(Activity activity, String posId, NativeAdSize adSize, AuNativeAdListener listener){
        // The listener is stored before the metadata check, so it stays mapped even when the
        // lookup fails.
        listeners.put(posId, listener);
        // Metadata is looked up with the fixed type code "4"; null means the posId is not known.
        AdPositionMeta adPositionMeta = PlatformDataProvider.getAdPositionMeta("4", posId);
        if(adPositionMeta == null){
            listener.onNativeAdError("Can not load ad,please check the posId is correct");
            return ;
        }
        NativeAdLoader adLoader = adLoaders.get(posId);
        if(adLoader == null){
            adLoader = new NativeAdLoader(adPositionMeta);
            adLoaders.put(posId, adLoader);
        }
        if(adLoader != null){
            // listeners.get returns the listener put above, so the caller's listener is the one
            // passed on.
            adLoader.loadNativeAd(activity, adSize, listeners.get(posId));
        }
    }

    @Override
    public void onDestroy(String posId){
        // A null posId is ignored. Otherwise the entries are only forgotten; no ad view held by a
        // platform API is destroyed here.
        if(posId == null){
            return;
        }
        if(adLoaders != null){
            adLoaders.remove(posId);
        }
        if(listeners != null){
            listeners.remove(posId);
        }
    }
}
