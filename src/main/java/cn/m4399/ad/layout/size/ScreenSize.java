package cn.m4399.ad.layout.size;

import cn.m4399.ad.layout.AdRuntime;
import cn.m4399.ad.layout.AdSize;

// Get width and height(px), according to the screen.
public class ScreenSize extends AdSize {

    @Override
    public float getHeight() {
        float height = getResources().getDisplayMetrics().heightPixels;
        // Leave out the status bar when it is shown
        return AdRuntime.getInstance().isShowStatusBar() ? height - AdSize.getStatusBarHeight() : height;
    }

    @Override
    public float getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
