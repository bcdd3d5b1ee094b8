/*
 * Sizes from the display metrics, using the short or long screen side whatever the current
 * rotation; the flag decides which side the height gets.
 */
package cn.m4399.ad.layout.size;

import cn.m4399.ad.layout.AdSize;

// Get width and height(px), according to the screen orientation.
public class OrientationSize extends AdSize {

    private final boolean shortSide;

    public OrientationSize(boolean useShortSide) {
        shortSide = useShortSide;
    }

    @Override
    public float getHeight() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        // For a 1080 by 1920 display, shortSide true gives height 1080 and width 1920, and false
        // gives height 1920 and width 1080.
        return shortSide ? Math.min(widthPixels, heightPixels) : Math.max(widthPixels, heightPixels);
    }

    @Override
    public float getWidth() {
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        return shortSide ? Math.max(widthPixels, heightPixels) : Math.min(widthPixels, heightPixels);
    }
}
