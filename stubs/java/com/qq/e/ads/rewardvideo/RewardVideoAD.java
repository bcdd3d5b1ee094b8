/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import adnetwork.PlaceholderAd;

/** The video plays for {@link #VIDEO_MILLIS}: it completes then, unless it was closed first. */
public class RewardVideoAD {
    public static final long VIDEO_MILLIS = 5000;
    private final Activity activity;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable complete;

    public RewardVideoAD(Activity activity, String appId, String posId, final RewardVideoADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.complete = () -> listener.onVideoComplete();
    }

    public void loadAD() {
        PlaceholderAd.answer(activity, posId, error -> {
            if (error != null) {
                listener.onError(new AdError(5004, error));
            } else {
                listener.onADLoad();
            }
        });
    }

    public void showAD() {
        PlaceholderAd.showOver(activity, "GDT rewarded video", posId, 0xFF0D47A1, new PlaceholderAd.Events() {
            public void onShow() {
                listener.onADShow();
                // Completion comes from a fixed timer in this stub, not from the end of real
                // playback as in the GDT SDK; closing before it fires cancels it.
                handler.postDelayed(complete, VIDEO_MILLIS);
            }

            public void onClick() {
                listener.onADClick();
            }

            public void onClose() {
                handler.removeCallbacks(complete);
                listener.onADClose();
            }
        });
    }
}
