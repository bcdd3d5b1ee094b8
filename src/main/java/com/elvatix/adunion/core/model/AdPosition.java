package com.elvatix.adunion.core.model;

/**
 * One platform's position behind an ad-union position.
 */
public class AdPosition {
    /** the ad type: "1" banner, "2" splash, "3" interstitial, "4" native, "5" rewarded video */
    public String type;
    /** the ad-union position id */
    public String posId;
    /** the platform: "1" GDT (QQ), "2" TouTiao, "3" Mintegral, "5" Valretix */
    public String platformName;
    /** the position id on that platform */
    public String positionId;

    public AdPosition(String type, String posId, String platformName, String positionId) {
        this.type = type;
        this.posId = posId;
        this.platformName = platformName;
        this.positionId = positionId;
    }

    public String getUnionKey() {
        return type + "_" + posId + "_" + platformName;
    }

    @Override
    public String toString() {
        return getUnionKey() + "(" + positionId + ")";
    }
}
