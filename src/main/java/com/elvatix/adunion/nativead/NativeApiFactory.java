/*
 * Builds the NativeApi for an ad position. The position's platformName selects an implementation
 * class name, which is passed to the inherited createInstance along with the position's union key.
 * Any exception during creation is logged and turned into a null result, which NativeAdLoader
 * reports as no platform found.
 */
package com.elvatix.adunion.nativead;

import com.elvatix.adunion.ads.base.BaseApiFactory;
import com.elvatix.adunion.ads.nativead.api.NativeApi;
import com.elvatix.adunion.nativead.impl.GdtNativeAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Native Api Factory
 */
public class NativeApiFactory extends BaseApiFactory<NativeApi> {
    private static final String TAG = "NativeApiFactory";
    /**
     * Filled once in the static block. Only key "1" is present, so any other platformName looks up
     * null.
     */
    private static Map<String, String> platformClasses = new HashMap<>();

    static {
        // only Tencent ads are supported
        platformClasses.put("1", GdtNativeAd.class.getName());
    }

    /**
     * The holder class gives a single instance that is created lazily.
     */
    private static class NativeApiFactoryHolder {
        public static final NativeApiFactory INSTANCE = new NativeApiFactory();
    }

    private NativeApiFactory() {
    }

    public static NativeApiFactory getInstance() {
        return NativeApiFactoryHolder.INSTANCE;
    }

    @Override
    public NativeApi createApi(AdPosition adPosition) {
        NativeApi nativeApi = null;
        try {
            String className = platformClasses.get(adPosition.platformName);
            nativeApi = createInstance(adPosition.getUnionKey(), className, NativeApi.class);
            LogUtils.i(TAG, "native ad instantiate success");
        } catch (Exception ex) {
            // Catching here means callers never see creation exceptions, only a null return.
            LogUtils.e(TAG, "native ad instantiate failed," + ex.getMessage());
        }
        return nativeApi;
    }
}
