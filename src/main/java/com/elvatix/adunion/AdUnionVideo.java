/*
 * Loads a rewarded video for an ad-union position as soon as it is constructed, and shows it later
 * on request. The constructor looks up the position's platform list under type "5". The inherited
 * BaseAdLoader starts with the first platform and, through allFailed, moves to the next after each
 * failure. Only platform "1" with the GDT RewardVideoAD class present makes a real request; any
 * other platform counts as a failure at once. The loaded flag, set by the SDK's load callback and
 * cleared by show, allows one showing per load.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.core.data.PlatformDataProvider;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.exception.AdExceptions;
import com.elvatix.adunion.listener.OnAuVideoAdListener;
import com.elvatix.library.util.ClassUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * A rewarded video ad (type "5"): loads at construction, through the position's platforms in order;
 * platform "1", GDT, serves it.
 */
public class AdUnionVideo extends BaseAdLoader {
    private static final String CLASS_NAME = "com.qq.e.ads.rewardvideo.RewardVideoAD";
    private final Activity activity;
    private final OnAuVideoAdListener listener;
    private RewardVideoAD rewardVideoAD;
    private boolean loaded;

    public AdUnionVideo(Activity activity, String posId, OnAuVideoAdListener listener) {
        super(PlatformDataProvider.getAdPositionMeta("5", posId));
        this.activity = activity;
        this.listener = listener;
        // A null meta means the configuration has no list for this posId under type "5".
        if (adPositionMeta == null) {
            listener.onVideoAdFailed("Can not load ad,please check the posId is correct");
        } else if (hasTargetPlatform()) {
            loadAd(currentPosition);
        } else {
            listener.onVideoAdFailed("Not found the target ad platform");
        }
    }

    @Override
    protected void loadAd(final AdPosition adPosition) {
        if (activity == null) {
            listener.onVideoAdFailed("The parameter cannot be null");
            return;
        }
        // A platform other than "1", or a missing GDT SDK, counts as one failure: allFailed loads
        // the next platform, which re-enters this method, and reports only when every platform has
        // failed. Example: with platforms ["2","1"], "2" fails here, failedCount becomes 1, and
        // positions.get(1 % 2) loads "1".
        if (!"1".equals(adPosition.platformName) || ClassUtils.isClassNotExists(CLASS_NAME)) {
            if (allFailed()) {
                listener.onVideoAdFailed(AdExceptions.getNoPlatformFound(adPosition.platformName));
            }
            return;
        }
        String appId = PlatformDataProvider.getPlatformData(adPosition.platformName).appId;
        rewardVideoAD = new RewardVideoAD(activity, appId, adPosition.positionId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Resetting the count gives a later failure a full round through the platforms
                // again.
                failedCount = 0;
                loaded = true;
                listener.onVideoAdLoaded();
            }

            @Override
            public void onADShow() {
                listener.onVideoAdShow();
                AdStatistics.statAdShowEvent(adPosition, "5");
            }

            @Override
            public void onADClick() {
                listener.onVideoAdClicked();
                AdStatistics.statAdClickEvent(adPosition, "5");
            }

            @Override
            public void onVideoComplete() {
                listener.onVideoAdComplete();
            }

            @Override
            public void onADClose() {
                listener.onVideoAdClosed();
            }

            @Override
            public void onError(AdError error) {
                // A load error also goes through allFailed, so the next platform is tried before
                // the caller hears of any failure.
                if (allFailed()) {
                    listener.onVideoAdFailed(AdExceptions.getAdLoadFailedMessage("Video", error.getErrorCode(), error.getErrorMsg()));
                }
            }
        });
        rewardVideoAD.loadAD();
        AdStatistics.statAdRequestEvent(adPosition, "5");
    }

    /**
     * Clearing the flag before showAD means a second call, or a call before onADLoad, reports a
     * failure instead of showing.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            rewardVideoAD.showAD();
        } else {
            listener.onVideoAdFailed(AdExceptions.getAdLoadFailedMessage("Video", "AD not ready now!"));
        }
    }
}
