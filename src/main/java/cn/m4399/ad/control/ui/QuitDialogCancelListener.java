package cn.m4399.ad.control.ui;

import android.content.DialogInterface;

/** The quit dialog was cancelled: the video goes on. */
class QuitDialogCancelListener implements DialogInterface.OnCancelListener {
    final NormalVideoPlayer player;

    QuitDialogCancelListener(NormalVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        player.onResume();
    }
}
