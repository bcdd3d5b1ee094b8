package cn.m4399.ad.api;

import cn.m4399.ad.model.material.AdMaterial;

/**
 * The settings an ad unit is built with.
 */
public interface AdPrototype {
    AdPrototype withRequest(AdRequest request);

    AdPrototype withUnitId(String adUnitId);

    /** The ad built from these settings and the material. */
    Advert incubate(AdMaterial material);
}
