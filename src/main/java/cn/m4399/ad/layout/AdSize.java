package cn.m4399.ad.layout;

import android.content.res.Resources;

import cn.m4399.ad.model.material.ImageMaterial;
import cn.m4399.support.ResourceUtils;

/**
 * The size, in pixels, that a controller lays an ad out at.
 */
public abstract class AdSize {

    public abstract float getWidth();

    public abstract float getHeight();

    public Resources getResources() {
        return ResourceUtils.getResources();
    }

    public static int getStatusBarHeight() {
        Resources resources = ResourceUtils.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** The size the image is shown at: by default the whole size, whatever the image. */
    public Measurement measure(ImageMaterial image) {
        return new Measurement(getWidth(), getHeight(), (int) getWidth(), (int) getHeight());
    }

    /** An image of the given size scaled, keeping its shape, to fit the largest width and height. */
    public static class Measurement {
        private final int width;
        private final int height;

        public Measurement(float maxWidth, float maxHeight, int imageWidth, int imageHeight) {
            if (imageWidth <= 0 || imageHeight <= 0) {
                width = Math.round(maxWidth);
                height = Math.round(maxHeight);
            } else {
                float scale = Math.min(maxWidth / imageWidth, maxHeight / imageHeight);
                width = Math.round(imageWidth * scale);
                height = Math.round(imageHeight * scale);
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
