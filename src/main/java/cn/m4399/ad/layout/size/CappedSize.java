package cn.m4399.ad.layout.size;

import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.layout.AdSize;

/**
 * Size from dimension resources; when the status bar is shown, the height is
 * capped to the screen height below it.
 */
public class CappedSize extends AdSize {

    private final int widthRes;
    private final int heightRes;
    // Kept but not used for measuring
    private final int collapsedToolbarWidth;
    private final int toolbarHeight;

    public CappedSize(int width, int height, int collapsedToolbarWidth, int toolbarHeight) {
        widthRes = width;
        heightRes = height;
        this.collapsedToolbarWidth = collapsedToolbarWidth;
        this.toolbarHeight = toolbarHeight;
    }

    @Override
    public float getHeight() {
        float desired = getResources().getDimension(heightRes);
        // Keep within the screen height below the status bar
        if (AdRuntime.getInstance().isShowStatusBar()) {
            float screenHeight = getResources().getDisplayMetrics().heightPixels - AdSize.getStatusBarHeight();
            return desired > screenHeight ? screenHeight : desired;
        }

        return desired;
    }

    @Override
    public float getWidth() {
        return getResources().getDimension(widthRes);
    }
}
