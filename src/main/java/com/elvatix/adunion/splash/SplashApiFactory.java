/*
 * Builds the SplashApi for an ad position. The position's platformName selects an implementation
 * class name from a static table, and the inherited createInstance builds it from that name, the
 * position's union key and the SplashApi type. Creation errors are logged and turned into a null
 * result, which SplashAdLoader reports as no platform found. Only the three registered platform
 * names can map to a class.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.ads.base.BaseApiFactory;
import com.elvatix.adunion.ads.splash.api.SplashApi;
import com.elvatix.adunion.ads.splash.impl.GdtSplashAd;
import com.elvatix.adunion.ads.splash.impl.SecondSplashAd;
import com.elvatix.adunion.ads.splash.impl.ThirdSplashAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Open screen advertising Api factory
 */
public class SplashApiFactory extends BaseApiFactory<SplashApi> {
    private static final String TAG = "SplashApiFactory";
    /**
     * Filled once in the static block and not changed afterwards; its keys are platformName values
     * from AdPosition.
     */
    private static Map<String, String> platformClasses = new HashMap<>();

    static {
        platformClasses.put("1", GdtSplashAd.class.getName());
        platformClasses.put("2", SecondSplashAd.class.getName());
        platformClasses.put("5", ThirdSplashAd.class.getName());

    }

    private static class SplashApiFactoryHolder {
        public static final SplashApiFactory INSTANCE = new SplashApiFactory();
    }

    private SplashApiFactory() {
    }

    public static SplashApiFactory getInstance() {
        return SplashApiFactoryHolder.INSTANCE;
    }

    @Override
    public SplashApi createApi(AdPosition adPosition) {
        SplashApi splashApi = null;
        try {
            // An unregistered platformName gives a null className here.
            String className = platformClasses.get(adPosition.platformName);
            splashApi = createInstance(adPosition.getUnionKey(), className, SplashApi.class);
            LogUtils.i(TAG, "splash ad instantiate success");
        } catch (Exception ex) {
            // Exceptions stop here, so callers only ever see a null return on failure.
            LogUtils.e(TAG, "splash ad instantiate failed," + ex.getMessage());
        }
        return splashApi;
    }
}
