/*
 * A BaseBannerPlatform subclass that reports a fixed DSP name and version; show and load do
 * nothing with the container or activity.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class TestValretixBannerAd extends BaseBannerPlatform {

    public TestValretixBannerAd(String appKey, String thirdPartyAppKey, String thirdPartyBlockId) {
        super(appKey, thirdPartyAppKey, thirdPartyBlockId);
    }

    @Override
    public void show(@NonNull ViewGroup container, @NonNull Activity activity) {

    }

    @Override
    public void load(@NonNull Activity activity) {

    }

    @Override
    public String getDspVersion() {
        // A literal, so it changes only when this code changes.
        return "4.5.1";
    }

    @Override
    public String getDspName() {
        return "Valretix";
    }
}
