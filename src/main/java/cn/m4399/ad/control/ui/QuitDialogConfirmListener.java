/*
 * Confirm control of the player's quit dialog: dismisses the dialog first, then has the player
 * finish the ad.
 */
package cn.m4399.ad.control.ui;

import android.view.View;

/** The user quits the video. */
class QuitDialogConfirmListener implements View.OnClickListener {
    final NormalVideoPlayer player;

    QuitDialogConfirmListener(NormalVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.mDialog.dismiss();
        player.finishAd();
    }
}
