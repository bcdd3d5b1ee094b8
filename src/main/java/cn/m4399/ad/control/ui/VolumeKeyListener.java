/*
 * On either volume key, has the controller apply the video's volume again.
 */
package cn.m4399.ad.control.ui;

import android.view.KeyEvent;
import android.view.View;

/** The volume keys set the video's volume from the music stream. */
class VolumeKeyListener implements View.OnKeyListener {
    final NormalVideoPlayer.VolumeController controller;

    VolumeKeyListener(NormalVideoPlayer.VolumeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            controller.applyVolume(true);
        }
        // False leaves the key unconsumed so the system still handles it; key down and key up both
        // reach the controller.
        return false;
    }
}
