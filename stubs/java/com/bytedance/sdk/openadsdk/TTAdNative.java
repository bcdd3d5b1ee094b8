/* Stand-in for the TouTiao (Pangle) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import adnetwork.PlaceholderAd;

public class TTAdNative {
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Answers with one local placeholder per adCount, fetching nothing from Pangle's servers as
     * the real SDK does, and every failure here comes as code 40006.
     */
    public void loadInteractionExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        PlaceholderAd.answer(context, adSlot.codeId, error -> {
            if (error != null) {
                listener.onError(40006, error);
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, adSlot.codeId));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener) {
        PlaceholderAd.answer(context, adSlot.codeId, error -> {
            if (error != null) {
                listener.onError(40006, error);
            } else {
                listener.onSplashAdLoad(new TTSplashAd((Activity) context, adSlot.codeId));
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);
    }
}
