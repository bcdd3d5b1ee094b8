/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import adnetwork.PlaceholderAd;

/** Shows the splash in the container; it is dismissed by its close control or after {@link #SHOW_MILLIS}. */
public class SplashAD {
    public static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private boolean dismissed;

    /**
     * The appId argument is ignored here too, whereas the GDT SDK uses it to identify the app that
     * requests the splash.
     */
    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        PlaceholderAd.answer(activity, posId, error -> {
            if (error != null) {
                listener.onNoAD(new AdError(4011, error));
                return;
            }
            final View ad = PlaceholderAd.create(activity, "GDT splash", posId, 0xFF1565C0, new PlaceholderAd.Events() {
                public void onShow() {
                }

                public void onClick() {
                    listener.onADClicked();
                }

                public void onClose() {
                    dismiss();
                }
            });
            container.addView(ad);
            listener.onADPresent();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                container.removeView(ad);
                dismiss();
            }, SHOW_MILLIS);
        });
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
