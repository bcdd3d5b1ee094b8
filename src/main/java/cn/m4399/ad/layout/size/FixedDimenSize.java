/*
 * Pixel width and height read from two dimension resources; the two toolbar values are stored but
 * never used in measuring.
 */
package cn.m4399.ad.layout.size;

import cn.m4399.ad.layout.AdSize;

// Get width and height(px), according to the scaled dimension.
public class FixedDimenSize extends AdSize {

    private final int widthRes;
    private final int heightRes;
    // Kept but not used for measuring
    private final int collapsedToolbarWidth;
    private final int toolbarHeight;

    public FixedDimenSize(int width, int height, int collapsedToolbarWidth, int toolbarHeight) {
        widthRes = width;
        heightRes = height;
        this.collapsedToolbarWidth = collapsedToolbarWidth;
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public float getHeight() {
        // getDimension scales by display density: 100dp at density 2.0 gives 200f.
        return getResources().getDimension(heightRes);
    }

    @Override
    public float getWidth() {
        return getResources().getDimension(widthRes);
    }
}
