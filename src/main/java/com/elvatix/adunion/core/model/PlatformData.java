package com.elvatix.adunion.core.model;

/**
 * A platform's data for this app.
 */
public class PlatformData {
    public final String platformName;
    public final String appId;

    public PlatformData(String platformName, String appId) {
        this.platformName = platformName;
        this.appId = appId;
    }
}
