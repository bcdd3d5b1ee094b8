/*
 * A non-cancelable dialog that asks the user whether to go on while there is no network. It also
 * closes itself and reports a positive answer once connectivity returns. showConfirm skips the
 * dialog entirely and calls the listener at once when the network is already available. show
 * registers a lifecycle callback and a connectivity broadcast receiver, and sets a dismiss
 * listener. Each broadcast runs dismissIfConnected, which acts only while the dialog is showing,
 * activityResumed is true and the network is available.
 */
package cn.m4399.ad.control.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.m4399.support.PackageUtils;
import cn.m4399.support.Logger;
import cn.m4399.support.EnvironmentChecks;
import cn.m4399.support.DeviceInfo;
import cn.m4399.support.ResourceUtils;

public class NetworkConfirmDialog extends Dialog {

    final Activity mActivity;
    final DialogInterface.OnClickListener mListener;
    /**
     * Three string resource ids in order: title, confirm text and cancel text; onCreate indexes
     * all three.
     */
    private final int[] mText;

    NetworkConfirmDialog.NetworkChangeReceiver networkReceiver;
    /**
     * Starts as true, so a connectivity change can dismiss the dialog before any lifecycle change
     * has been seen.
     */
    boolean activityResumed = true;
    LifecycleMonitor.Callback activityListener;

    private NetworkConfirmDialog(@NonNull Activity activity, int[] text, DialogInterface.OnClickListener listener) {
        super(activity, ResourceUtils.getStyleId("m4399ad.Dialog.Alert"));
        setCancelable(false);
        this.mActivity = activity;
        this.mListener = listener;
        this.mText = text;
    }

    /**
     * Registers on the application context rather than the activity.
     */
    private void registerReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        // 指定广播接收器接收的action
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册BroadcastReceiver。
        mActivity.getApplicationContext().registerReceiver(networkReceiver, intentFilter);
    }

    final class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent collectIntent) {
            Logger.logDebug("+++++: network type: %s, activity onResumed: %s, dialog showing: %s",
                    DeviceInfo.getNetworkType(), activityResumed, NetworkConfirmDialog.this.isShowing());
            dismissIfConnected();
        }
    }

    private void registerNetworkListener() {
        activityListener = new NetworkConfirmLifecycleCallback(this);
        LifecycleMonitor.register(mActivity, activityListener);
    }

    final void dismissIfConnected() {
        // All three conditions must hold, so a broadcast that arrives while the activity is paused
        // or the dialog is already closed does nothing.
        if (isShowing() && activityResumed && EnvironmentChecks.isNetworkAvailable()) {
            dismiss();
            // The listener receives this dialog and BUTTON_POSITIVE, the same answer that an
            // immediate connection gives in showConfirm.
            mListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = PackageUtils.getInflator().inflate(ResourceUtils.getLayoutId("m4399ad_dialog_network_confirm"), null);

        TextView title = view.findViewById(ResourceUtils.getViewId("m4399ad_id_alert_title"));
        title.setText(mText[0]);
        TextView sure = view.findViewById(ResourceUtils.getViewId("m4399ad_id_alert_sure"));
        sure.setText(mText[1]);
        sure.setOnClickListener(new NetworkConfirmSureListener(this));
        TextView cancel = view.findViewById(ResourceUtils.getViewId("m4399ad_id_alert_cancel"));
        cancel.setText(mText[2]);
        cancel.setOnClickListener(new NetworkConfirmCancelListener(this));

        int width = ResourceUtils.getResources().getDimensionPixelOffset(ResourceUtils.getDimenId("m4399ad_video_dialog_width"));
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, layoutParams);
    }

    @Override
    public void show() {
        // Both the callback and the receiver are registered only after the dialog is actually
        // shown, and only through show.
        super.show();
        registerNetworkListener();
        registerReceiver();
        setOnDismissListener(new NetworkConfirmDismissListener(this));
    }

    public static void showConfirm(Activity activity, int[] text, DialogInterface.OnClickListener listener) {
        // When already online the listener is called with a null dialog, so listeners must not
        // rely on the dialog argument.
        if (EnvironmentChecks.isNetworkAvailable()) {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        } else {
            new NetworkConfirmDialog(activity, text, listener).show();
        }
    }
}
