package cn.m4399.support.videoplay;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a player draws the video on.
 */
public class SurfaceDisplay {
    private final SurfaceView surfaceView;

    public SurfaceDisplay(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    SurfaceHolder getHolder() {
        return surfaceView.getHolder();
    }
}
