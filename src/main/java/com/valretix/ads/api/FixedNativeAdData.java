package com.valretix.ads.api;

import android.view.ViewGroup;

/**
 * One loaded native ad, which the caller shows in its own container.
 */
public interface FixedNativeAdData {
    void show(ViewGroup container);
}
