package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * A listener relay that knows the position it reports for.
 */
public abstract class AdPlatformBase {
    protected AdPosition adPosition;

    public void setAdPosition(AdPosition adPosition) {
        this.adPosition = adPosition;
    }
}
