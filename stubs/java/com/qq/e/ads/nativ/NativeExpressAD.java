/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adnetwork.PlaceholderAd;

public class NativeExpressAD {
    private final Activity activity;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        PlaceholderAd.answer(activity, posId, error -> {
            if (error != null) {
                listener.onNoAD(new AdError(5004, error));
                return;
            }
            float density = activity.getResources().getDisplayMetrics().density;
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                final NativeExpressADView view = new NativeExpressADView(activity, listener);
                // A non-positive height such as AUTO_HEIGHT gives a fixed 200 dp here, where the
                // GDT SDK fits the height to the ad's content; a non-positive width fills the
                // parent.
                view.addView(PlaceholderAd.create(activity, "GDT native", posId, 0xFF1565C0, new PlaceholderAd.Events() {
                    public void onShow() {
                    }

                    public void onClick() {
                        listener.onADClicked(view);
                    }

                    public void onClose() {
                        listener.onADClosed(view);
                    }
                }), new FrameLayout.LayoutParams(size.width > 0 ? (int) (size.width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                        size.height > 0 ? (int) (size.height * density) : (int) (200 * density)));
                views.add(view);
            }
            listener.onADLoaded(views);
        });
    }

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> list);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onNoAD(AdError error);
    }
}
