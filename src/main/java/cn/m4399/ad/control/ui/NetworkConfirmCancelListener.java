/*
 * Decline control of the network dialog: dismisses it, then tells the dialog's listener
 * BUTTON_NEGATIVE, passing the dialog itself as the interface.
 */
package cn.m4399.ad.control.ui;

import android.content.DialogInterface;
import android.view.View;

/** The user declines. */
class NetworkConfirmCancelListener implements View.OnClickListener {
    final NetworkConfirmDialog dialog;

    NetworkConfirmCancelListener(NetworkConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.mListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
