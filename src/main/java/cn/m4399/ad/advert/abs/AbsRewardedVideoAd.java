/*
 * Rewarded video ad played in a full-screen activity. Its Prototype sets a video close mode by
 * default and can start preloading the video at incubation. show checks the listener type and that
 * the activity is alive, then asks the user in a confirm dialog. Only a positive answer hands over
 * to ActivityAd.show, which launches a landscape or portrait activity chosen from the caller's
 * requested orientation. dismiss clears the material and the archetype, so getReward returns 0
 * afterwards.
 */
package cn.m4399.ad.advert.abs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdCloseMode;
import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.api.Advert;
import cn.m4399.ad.api.VideoAdListener;
import cn.m4399.ad.control.ui.NetworkConfirmDialog;
import cn.m4399.ad.control.ui.VideoLandActivity;
import cn.m4399.ad.control.ui.VideoPortActivity;
import cn.m4399.ad.model.material.AdMaterial;
import cn.m4399.ad.model.material.VideoMaterial;
import cn.m4399.ad.model.material.VideoPreloader;
import cn.m4399.support.EnvironmentChecks;
import cn.m4399.support.ResourceUtils;

public class AbsRewardedVideoAd extends ActivityAd {

    public static final class Prototype extends AdArchetype {

        public Prototype() {
            // Replaces the Manual default from AdArchetype.
            mAdCloseMode = new AdCloseMode.VideoCloseMode(false);
        }

        @Override
        public Advert incubate(AdMaterial material) {
            // The material must be a VideoMaterial; the casts here and in getReward throw
            // ClassCastException otherwise.
            ActivityAd rewardedVideoAd = new AbsRewardedVideoAd();
            rewardedVideoAd.archetype = this;
            rewardedVideoAd.material = material;
            // Preloading starts at incubation, before any show, unless withPreloadable(false) was
            // called.
            if (preloadable()) {
                VideoPreloader.preload(((VideoMaterial) material).getVideoUrl());
            }
            return rewardedVideoAd;
        }

        @Override
        public Prototype withCloseMode(AdCloseMode adCloseMode) {
            super.withCloseMode(adCloseMode);
            return this;
        }

        @Override
        public Prototype withRequest(AdRequest request) {
            super.withRequest(request);
            return this;
        }

        @Override
        public Prototype withUnitId(String adUnitId) {
            super.withUnitId(adUnitId);
            return this;
        }
    }

    @Override
    public void dismiss() {
        // ActivityAd.dismiss only logs, so clearing these two fields is the effect that matters.
        super.dismiss();
        material = null;
        archetype = null;
    }

    public double getReward() {
        return material == null ? 0 : ((VideoMaterial)material).getReward();
    }

    @Override
    public void show(final Activity activity, final AdListener listener) {
        // A null listener is accepted; any non-video listener is rejected before anything is
        // shown.
        if (listener != null && !(listener instanceof VideoAdListener)) {
            throw new IllegalArgumentException(
                    "Only VideoAdListener acceptable for Rewarded video here");
        }

        // For a dead activity the listener gets an error and no dialog appears.
        if (!EnvironmentChecks.isActivityAlive(activity)) {
            if (listener != null) {
                listener.onAdError(ResourceUtils.getString("m4399ad_error_invalid_context"));
            }
            return;
        }

        // Ask the user before playing the video
        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button launches the ad; any other button reports an error.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // The qualified super call reaches ActivityAd.show from the inner class and
                    // skips the checks and the dialog in this override.
                    AbsRewardedVideoAd.super.show(activity, listener);
                } else if (listener != null) {
                    listener.onAdError(ResourceUtils.getString("m4399ad_error_denied_for_non_wifi"));
                }
            }
        };

        // Three string resource ids, for the dialog title and its two buttons.
        NetworkConfirmDialog.showConfirm(activity,
                new int[]{ResourceUtils.getStringId("m4399ad_dialog_title_confirm_video"),
                        ResourceUtils.getStringId("m4399ad_action_display_ad"),
                        ResourceUtils.getStringId("m4399ad_action_cancel_display")},
                onClickListener);
    }

    @Override
    Class<? extends Activity> getActivityClass(Activity activity) {
        // Only landscape and sensor landscape pick the landscape activity; every other value,
        // UNSPECIFIED for example, falls through to portrait.
        switch (activity.getRequestedOrientation()) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return VideoLandActivity.class;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            default:
                return VideoPortActivity.class;
        }
    }
}
