/* Stand-in for the TouTiao (Pangle) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import adnetwork.PlaceholderAd;

/** A splash view: its close control skips it; it times out {@link #SHOW_MILLIS} after it is shown. */
public class TTSplashAd {
    public static final long SHOW_MILLIS = 3000;
    private final View view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Activity activity, String codeId) {
        view = PlaceholderAd.create(activity, "TouTiao splash", codeId, 0xFFC62828, new PlaceholderAd.Events() {
            public void onShow() {
            }

            public void onClick() {
                // Always passes interaction type 2, where Pangle passes the ad's own type.
                listener.onAdClicked(view, 2);
            }

            public void onClose() {
                if (!ended) {
                    ended = true;
                    listener.onAdSkip();
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(view, 2);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (!ended) {
                        ended = true;
                        listener.onAdTimeOver();
                    }
                }, SHOW_MILLIS);
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
