/* Stand-in for the Valretix ad network SDK: called members only; see adnetwork.PlaceholderAd. */
package com.valretix;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import adnetwork.PlaceholderAd;

/** A splash in the container: dismissed by its close control or after {@link #SHOW_MILLIS}. */
public class ValretixSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private boolean dismissed;

    public void show(final Activity activity, final ViewGroup container, final String blockId,
                     final ValretixInterstitialAd.AdInteractionListener listener) {
        PlaceholderAd.answer(activity, blockId, error -> {
            if (error != null) {
                listener.onAdError(3002, error);
                return;
            }
            final View ad = PlaceholderAd.create(activity, "Valretix splash", blockId, 0xFF6A1B9A, new PlaceholderAd.Events() {
                public void onShow() {
                }

                public void onClick() {
                    listener.onAdClicked();
                }

                public void onClose() {
                    dismiss(listener);
                }
            });
            container.addView(ad);
            listener.onAdDisplayed();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                container.removeView(ad);
                dismiss(listener);
            }, SHOW_MILLIS);
        });
    }

    private void dismiss(ValretixInterstitialAd.AdInteractionListener listener) {
        if (!dismissed) {
            dismissed = true;
            listener.onAdDismissed();
        }
    }
}
