/*
 * Hides the player's preview view, found by its resource name under the player's root view.
 */
package cn.m4399.ad.control.ui;

import android.view.View;

import cn.m4399.support.ResourceUtils;

/** Hides the video's preview once the video plays. */
class HidePreviewRunnable implements Runnable {
    final NormalVideoPlayer player;

    HidePreviewRunnable(NormalVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // GONE also frees the preview's layout space.
        player.rootView.findViewById(ResourceUtils.getViewId("m4399ad_id_video_preview")).setVisibility(View.GONE);
    }
}
