/*
 * Base for banner platforms that keep our app key plus a third party's app key and block id, all
 * fixed at construction. Subclasses supply loading with an activity, showing in a container, and
 * their DSP name and version.
 */
package com.valretix.platform.banner;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.valretix.platform.core.IPlatform;

/**
 * A banner platform, with our app key and the third party's app key and block id.
 */
public abstract class BaseBannerPlatform implements IPlatform {
    protected final String appKey;
    protected final String thirdPartyAppKey;
    protected final String thirdPartyBlockId;

    public BaseBannerPlatform(String appKey, String thirdPartyAppKey, String thirdPartyBlockId) {
        this.appKey = appKey;
        this.thirdPartyAppKey = thirdPartyAppKey;
        this.thirdPartyBlockId = thirdPartyBlockId;
    }

    public abstract void show(@NonNull ViewGroup container, @NonNull Activity activity);

    public abstract void load(@NonNull Activity activity);

    public abstract String getDspVersion();

    public abstract String getDspName();
}
