/*
 * Adapts a NativeUnifiedADData to FixedNativeAdData for the platform that created it. Showing adds
 * a TextView with the ad's title to the container, then hands the platform an AdEvent of type 4
 * carrying this object, which the platform reports as shown and passes on to its listener.
 */
package com.valretix.platform.nativead;

import android.view.ViewGroup;
import android.widget.TextView;

import com.valretix.ads.api.FixedNativeAdData;
import com.valretix.core.strategy.AdEvent;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * A GDT native ad; showing it tells the platform, which keeps it for the lifecycle calls.
 */
public class FixedGDTNativeAdData implements FixedNativeAdData {
    private final AbstractFixedNativePlatform platform;
    private final NativeUnifiedADData realAdData;

    public FixedGDTNativeAdData(AbstractFixedNativePlatform platform, NativeUnifiedADData realAdData) {
        this.platform = platform;
        this.realAdData = realAdData;
    }

    public NativeUnifiedADData getRealAdData() {
        return realAdData;
    }

    @Override
    public void show(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText(realAdData.getTitle());
        container.addView(view);
        platform.onEvent(new AdEvent(4, this));
    }
}
