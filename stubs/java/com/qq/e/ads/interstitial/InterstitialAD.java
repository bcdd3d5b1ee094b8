/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.interstitial;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import adnetwork.PlaceholderAd;

public class InterstitialAD {
    private final Activity activity;
    private final String posId;
    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.answer(activity, posId, error -> {
            if (error != null) {
                listener.onNoAD(new AdError(5004, error));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show() {
        PlaceholderAd.showOver(activity, "GDT interstitial", posId, 0xFF1565C0,
                new PlaceholderAd.Events() {
                    public void onShow() {
                        listener.onADExposure();
                    }

                    public void onClick() {
                        listener.onADClicked();
                    }

                    public void onClose() {
                        listener.onADClosed();
                    }
                });
    }

    /**
     * This body is empty in the stub, while the GDT SDK's destroy releases the ad's resources.
     */
    public void destroy() {
    }
}
