package cn.m4399.ad.layout;

import android.content.pm.ActivityInfo;

import cn.m4399.ad.api.AdListener;
import cn.m4399.ad.api.AdRequest;

import java.util.Collections;

/**
 * The ad library's runtime state: whether it was started, its ad request and status bar setting, and
 * the listener and requested orientation of the ad being shown in its own screen.
 */
public class AdRuntime {
    private static final AdRuntime INSTANCE = new AdRuntime();
    private AdRequest adRequest = new AdRequest(Collections.<String, String>emptyMap());
    private boolean showStatusBar;
    private boolean inited;
    private AdListener adListener;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    public static AdRuntime getInstance() {
        return INSTANCE;
    }

    /** Starts the library with its ad request, and whether ads leave the status bar shown. */
    public void init(AdRequest request, boolean statusBarShown) {
        adRequest = request;
        showStatusBar = statusBarShown;
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public boolean isShowStatusBar() {
        return showStatusBar;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void setOrientation(int requestedOrientation) {
        orientation = requestedOrientation;
    }

    /** Whether the requested orientation is a landscape one. */
    public boolean isLandscape() {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }
}
