/* Stand-in for the TouTiao (Pangle) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
