/* Stand-in for the Valretix ad network SDK: called members only; see adnetwork.PlaceholderAd. */
package com.valretix;

import android.app.Activity;
import android.text.TextUtils;

import adnetwork.PlaceholderAd;

public class ValretixInterstitialAd {

    public ValretixInterstitialAd(Activity activity) {
    }

    public boolean isReady(String blockId) {
        return !TextUtils.isEmpty(blockId);
    }

    public void show(Activity activity, String blockId, final AdInteractionListener listener) {
        if (activity == null) {
            listener.onAdError(3001, "no activity");
            return;
        }
        PlaceholderAd.showOver(activity, "Valretix interstitial", blockId, 0xFF6A1B9A, new PlaceholderAd.Events() {
            public void onShow() {
                listener.onAdDisplayed();
            }

            public void onClick() {
                listener.onAdClicked();
            }

            public void onClose() {
                listener.onAdDismissed();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdDisplayed();

        void onAdDismissed();

        void onAdError(int code, String message);
    }
}
