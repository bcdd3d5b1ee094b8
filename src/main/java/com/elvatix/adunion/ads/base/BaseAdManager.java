package com.elvatix.adunion.ads.base;

public abstract class BaseAdManager {
    /** Drops what is kept for the position. */
    public abstract void onDestroy(String posId);
}
