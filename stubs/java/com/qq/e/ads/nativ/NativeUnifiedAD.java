/* Stand-in for the GDT (QQ) ad SDK: called members only; see adnetwork.PlaceholderAd. */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adnetwork.PlaceholderAd;

/** Loads as many ads as asked for, each titled after its position id and index. */
public class NativeUnifiedAD {
    private final Activity activity;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String appId, String posId, NativeADUnifiedListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        PlaceholderAd.answer(activity, posId, error -> {
            if (error != null) {
                listener.onNoAD(new AdError(5004, error));
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new NativeUnifiedADData("GDT native ad " + posId + " #" + (i + 1)));
            }
            listener.onADLoaded(ads);
        });
    }
}
