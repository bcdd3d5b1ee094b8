/*
 * Like FixedDimenSize, but measure also takes the image's own pixel size, and a Measurement is
 * built from both sizes.
 */
package cn.m4399.ad.layout.size;

import cn.m4399.ad.layout.AdSize;
import cn.m4399.ad.model.material.ImageMaterial;

// Get width and height according to material and dimension resources.
public class MaterialSize extends AdSize {

    private final int widthRes;
    private final int heightRes;
    // Kept but not used for measuring
    private final int collapsedToolbarWidth;
    private final int toolbarHeight;

    public MaterialSize(int width, int height, int collapsedToolbarWidth, int toolbarHeight) {
        widthRes = width;
        heightRes = height;
        this.collapsedToolbarWidth = collapsedToolbarWidth;
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public Measurement measure(ImageMaterial image) {
        // image.getImage() must be non-null. For example, resource sizes of 300 by 250 px and a
        // 600 by 500 image give Measurement(300, 250, 600, 500).
        int imageWidth = image.getImage().getWidth();
        int imageHeight = image.getImage().getHeight();
        return new Measurement(getWidth(), getHeight(), imageWidth, imageHeight);
    }

    @Override
    public float getHeight() {
        return getResources().getDimension(heightRes);
    }

    @Override
    public float getWidth() {
        return getResources().getDimension(widthRes);
    }
}
