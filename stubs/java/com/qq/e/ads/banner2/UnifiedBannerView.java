/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adnetwork.PlaceholderAd;

/** A 320x50 dp banner. */
public class UnifiedBannerView extends FrameLayout {
    private final Activity activity;
    private final String posId;
    private final UnifiedBannerADListener listener;

    /**
     * The appId argument is ignored by this stub, whereas the GDT SDK uses it to identify the app
     * that requests the banner.
     */
    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        PlaceholderAd.answer(activity, posId, error -> {
            if (error != null) {
                listener.onNoAD(new AdError(5004, error));
                return;
            }
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            addView(PlaceholderAd.create(activity, "GDT banner", posId, 0xFF1565C0, new PlaceholderAd.Events() {
                public void onShow() {
                }

                public void onClick() {
                    listener.onADClicked();
                }

                public void onClose() {
                    listener.onADClosed();
                }
            }), new LayoutParams((int) (320 * density), (int) (50 * density)));
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            listener.onADExposure();
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
