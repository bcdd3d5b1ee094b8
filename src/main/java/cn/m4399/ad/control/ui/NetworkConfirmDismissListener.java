package cn.m4399.ad.control.ui;

import android.content.DialogInterface;

/** Once the dialog is gone, it stops following the network and the activity. */
class NetworkConfirmDismissListener implements DialogInterface.OnDismissListener {
    final NetworkConfirmDialog dialog;

    NetworkConfirmDismissListener(NetworkConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        dialog.mActivity.getApplicationContext().unregisterReceiver(dialog.networkReceiver);
        LifecycleMonitor.unregister(dialog.mActivity, dialog.activityListener);
    }
}
