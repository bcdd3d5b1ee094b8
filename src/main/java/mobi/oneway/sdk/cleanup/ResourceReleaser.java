package mobi.oneway.sdk.cleanup;

import mobi.oneway.sdk.data.DataSession;
import mobi.oneway.sdk.image.ImageCache;

/**
 * Drops what a failed show leaves: the images and the session.
 */
public class ResourceReleaser {
    public static void release() {
        ImageCache.clear();
        DataSession.reset();
    }
}
