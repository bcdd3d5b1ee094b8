/*
 * Loads a banner for a position's configured platforms, but only platform "1", with its banner
 * class present, gets a view. Any other platform ends in a failure report once allFailed() returns
 * true. When an ad arrives, the view goes to the listener, and requests, shows and clicks are
 * recorded in AdStatistics.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * A banner ad (type "1"), through the position's platforms in order; platform "1", GDT, serves it.
 */
public class AdUnionBanner extends BaseAdLoader {
    private static final String CLASS_NAME = "com.qq.e.ads.banner2.UnifiedBannerView";
    private final Activity activity;
    private final OnAuBannerAdListener listener;
    private UnifiedBannerView bannerView;

    public AdUnionBanner(Activity activity, String posId, OnAuBannerAdListener listener) {
        super(PlatformDataProvider.getAdPositionMeta("1", posId));
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        // A null meta from the lookup made at construction is reported, and nothing loads.
        if (adPositionMeta == null) {
            listener.onBannerFailed("Can not load ad,please check the posId is correct");
        } else if (hasTargetPlatform()) {
            loadAd(currentPosition);
        } else {
            listener.onBannerFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadAd(final AdPosition adPosition) {
        if (activity == null) {
            listener.onBannerFailed("The parameter cannot be null");
            return;
        }
        // If either check fails, this position is skipped; the listener hears of it only when
        // allFailed() is true, and otherwise nothing more happens here.
        if (!"1".equals(adPosition.platformName) || ClassUtils.isClassNotExists(CLASS_NAME)) {
            if (allFailed()) {
                listener.onBannerFailed(AdExceptions.getNoPlatformFound(adPosition.platformName));
            }
            return;
        }
        // The app id comes from the platform's data, and the position id from the position.
        String appId = PlatformDataProvider.getPlatformData(adPosition.platformName).appId;
        bannerView = new UnifiedBannerView(activity, appId, adPosition.positionId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                if (allFailed()) {
                    listener.onBannerFailed(AdExceptions.getAdLoadFailedMessage("Banner", error.getErrorCode(), error.getErrorMsg()));
                }
            }

            @Override
            public void onADReceive() {
                // failedCount goes back to 0 on every received ad.
                failedCount = 0;
                // bannerView is assigned before loadAD is called, so it is set when this callback
                // runs.
                listener.onBannerLoaded(bannerView);
            }

            @Override
            public void onADExposure() {
                // Exposure and click are each recorded against the position with platform "1".
                AdStatistics.statAdShowEvent(adPosition, "1");
            }

            @Override
            public void onADClicked() {
                listener.onBannerClicked();
                AdStatistics.statAdClickEvent(adPosition, "1");
            }

            @Override
            public void onADClosed() {
                listener.onBannerClosed();
            }
        });
        bannerView.loadAD();
        // The request is recorded once loadAD has been issued, whatever the outcome.
        AdStatistics.statAdRequestEvent(adPosition, "1");
    }
}
