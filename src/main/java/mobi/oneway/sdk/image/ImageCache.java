package mobi.oneway.sdk.image;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The campaigns' images in memory, by URL.
 */
public class ImageCache {
    private static final Map<String, Bitmap> images = new ConcurrentHashMap<>();

    public static void clear() {
        images.clear();
    }
}
