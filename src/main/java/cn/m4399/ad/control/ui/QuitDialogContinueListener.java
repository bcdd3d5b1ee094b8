/*
 * Continue control of the quit dialog: dismisses it, then resumes the player, just as cancelling
 * the dialog resumes it.
 */
package cn.m4399.ad.control.ui;

import android.view.View;

/** The user keeps watching. */
class QuitDialogContinueListener implements View.OnClickListener {
    final NormalVideoPlayer player;

    QuitDialogContinueListener(NormalVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View v) {
        player.mDialog.dismiss();
        player.onResume();
    }
}
