/*
 * Confirm control of the network dialog: dismisses it, then tells the dialog's listener
 * BUTTON_POSITIVE.
 */
package cn.m4399.ad.control.ui;

import android.content.DialogInterface;
import android.view.View;

/** The user goes on without a network. */
class NetworkConfirmSureListener implements View.OnClickListener {
    final NetworkConfirmDialog dialog;

    NetworkConfirmSureListener(NetworkConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The decline control calls the same listener; only this constant separates the two
        // answers.
        dialog.mListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }
}
