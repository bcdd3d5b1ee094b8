package com.valretix.adx;

/**
 * A banner that loads its ad.
 */
public interface MGBVFactory {
    void loadAd();
}
