/*
 * Relays interstitial events from a platform to the one listener set by setListener. Each event is
 * logged under TAG, and the listener call is posted onto the main thread through ThreadUtils. The
 * listener is read when the posted Runnable runs, not when the event arrives, so a listener set or
 * replaced in between is the one called. With no listener the event is only logged.
 */
package com.elvatix.adunion.interstitial.platform;

import com.elvatix.adunion.ads.base.AdPlatformBase;
import com.elvatix.adunion.core.stat.AdStatistics;
import com.elvatix.adunion.listener.OnAuInterstitialAdListener;
import com.elvatix.library.util.ThreadUtils;
import com.elvatix.library.util.LogUtils;

public class InterstitialCallbackProxy extends AdPlatformBase implements OnAuInterstitialAdListener {

    private static final String TAG = "au4399-interstitial";
    private OnAuInterstitialAdListener listener;


    public void setListener(OnAuInterstitialAdListener listener) {
        this.listener = listener;

    }

    @Override
    public void onInterstitialLoaded() {
        LogUtils.i(TAG, "Interstitial ad loaded");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoaded();
                }
            }
        });
    }

    @Override
    public void onInterstitialLoadFailed(final String errorMsg) {
        // Failures are logged with the raw error text, not a fixed message.
        LogUtils.i(TAG, errorMsg);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialLoadFailed(errorMsg);
                }
            }
        });
    }

    @Override
    public void onInterstitialClicked() {
        LogUtils.i(TAG, "Interstitial ad clicked");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialClicked();
                    // The click statistic uses the ad position inherited from AdPlatformBase and
                    // is recorded only when a listener is set, after that listener has been
                    // notified.
                    AdStatistics.statAdClickEvent(adPosition, "3");
                }
            }
        });

    }

    @Override
    public void onInterstitialClosed() {
        LogUtils.i(TAG, "Interstitial ad closed");
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialClosed();
                }
            }
        });
    }
}
