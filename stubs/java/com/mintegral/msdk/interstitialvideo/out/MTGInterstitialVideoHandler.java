/* Stand-in for the Mintegral ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.mintegral.msdk.interstitialvideo.out;

import android.app.Activity;

import adnetwork.PlaceholderAd;

public class MTGInterstitialVideoHandler {
    private final Activity activity;
    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MTGInterstitialVideoHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.answer(activity, unitId, error -> {
            loaded = error == null;
            if (loaded) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail(error);
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onShowFail("no ad loaded");
            return;
        }
        loaded = false;
        PlaceholderAd.showOver(activity, "Mintegral interstitial", unitId, 0xFF2E7D32, new PlaceholderAd.Events() {
            public void onShow() {
                listener.onAdShow();
            }

            public void onClick() {
                listener.onVideoAdClicked(unitId);
            }

            public void onClose() {
                // This stub always reports an incomplete view and never calls onVideoComplete or
                // onEndcardShow, whereas Mintegral's handler reports whether the video was watched
                // to the end.
                listener.onAdClose(false);
            }
        });
    }
}
