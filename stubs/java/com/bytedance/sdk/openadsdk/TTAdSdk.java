/* Stand-in for the TouTiao (Pangle) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
