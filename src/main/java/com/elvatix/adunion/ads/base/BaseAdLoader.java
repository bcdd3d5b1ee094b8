package com.elvatix.adunion.ads.base;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;

/**
 * Walks a position's platforms in order: the first one, then the next one each time a platform fails.
 */
public abstract class BaseAdLoader {
    protected AdPositionMeta adPositionMeta;
    protected AdPosition currentPosition;
    protected int failedCount;
    protected int maxFailedCount;

    public BaseAdLoader(AdPositionMeta adPositionMeta) {
        this.adPositionMeta = adPositionMeta;
        this.maxFailedCount = adPositionMeta == null ? 0 : adPositionMeta.positions.size();
    }

    /** Takes the first platform as the current one; false when the position has none. */
    protected boolean hasTargetPlatform() {
        if (maxFailedCount == 0) {
            return false;
        }
        currentPosition = adPositionMeta.positions.get(0);
        return true;
    }

    protected void loadNext() {
        currentPosition = adPositionMeta.positions.get(failedCount % maxFailedCount);
        loadAd(currentPosition);
    }

    /** Counts a platform's failure and loads the next one; true when all of them have failed. */
    protected boolean allFailed() {
        failedCount++;
        if (failedCount >= maxFailedCount) {
            failedCount = 0;
            return true;
        }
        loadNext();
        return false;
    }

    protected abstract void loadAd(AdPosition adPosition);
}
