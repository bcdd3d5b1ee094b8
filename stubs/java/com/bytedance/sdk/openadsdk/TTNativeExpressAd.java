/* Stand-in for the TouTiao (Pangle) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adnetwork.PlaceholderAd;

/** An interstitial express ad: rendered into a placeholder view, shown over an activity. */
public class TTNativeExpressAd {
    private final View view;
    private AdInteractionListener listener;

    TTNativeExpressAd(Context context, String codeId) {
        view = PlaceholderAd.create(context, "TouTiao interstitial", codeId, 0xFFC62828, new PlaceholderAd.Events() {
            public void onShow() {
            }

            public void onClick() {
                listener.onAdClicked(view, 2);
            }

            public void onClose() {
                listener.onAdDismiss();
            }
        });
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /** 2: a page in the browser; 4: an app to download. */
    public int getInteractionType() {
        // Always 2 here, while Pangle gives each ad's own type, so download ads never occur in
        // this stub.
        return 2;
    }

    public void render() {
        // Reports success at once with a fixed 300 by 300 size and never calls onRenderFail,
        // unlike Pangle's rendering.
        listener.onRenderSuccess(view, 300f, 300f);
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow(view, 2);
    }

    public void destroy() {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }
}
