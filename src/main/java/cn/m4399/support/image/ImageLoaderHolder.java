/*
 * Holds one static request queue and an image loader backed by an LRU bitmap cache; init must run
 * first, or both getters return null.
 */
package cn.m4399.support.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The process-wide request queue and the image loader on it, with a small memory cache.
 */
public class ImageLoaderHolder {
    /**
     * 4 × 1024 × 1024 = 4,194,304 bytes; the cache counts bytes because sizeOf returns each
     * bitmap's byte count.
     */
    private static final int CACHE_BYTES = 4 * 1024 * 1024;
    private static RequestQueue requestQueue;
    private static ImageLoader imageLoader;

    public static void init(Context context) {
        // Each call builds a fresh queue and loader, replacing the earlier ones.
        requestQueue = Volley.newRequestQueue(context);
        imageLoader = new ImageLoader(requestQueue, new BitmapCache());
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        BitmapCache() {
            super(CACHE_BYTES);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // For example, a 512×512 ARGB_8888 bitmap counts 1,048,576 bytes, so about four fit
            // before the least recently used one is evicted.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
