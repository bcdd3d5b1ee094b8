package cn.m4399.ad.control.ui;

/**
 * Follows the dialog's activity: once it is resumed with a network, the dialog goes on by itself.
 */
class NetworkConfirmLifecycleCallback implements LifecycleMonitor.Callback {
    final NetworkConfirmDialog dialog;

    NetworkConfirmLifecycleCallback(NetworkConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResumed() {
        dialog.activityResumed = true;
        dialog.dismissIfConnected();
    }

    @Override
    public void onPaused() {
        dialog.activityResumed = false;
    }
}
