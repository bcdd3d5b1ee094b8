/*
 * Supplies a device identifier, first from shared preferences and otherwise by binding to an
 * external service that reports it asynchronously. init must run first, since it sets the context
 * that every other step uses. Until the remote answer arrives, getUdId returns the empty string.
 * The connection registers a callback and requests the value. The callback calls saveUdId, which
 * stores the value, persists only usable values and unbinds.
 */
package cn.m4399.ad.model.provider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.m4399.support.Logger;

import com.m4399.gamecenter.service.aidl.ISdkTaskCallback;
import com.m4399.gamecenter.service.aidl.ITaskBinder;

public class UdIdProvider {
    /**
     * Set when the service connects; the callback later uses it to unregister itself.
     */
    ITaskBinder taskBinder;
    private Context mAppContext;
    private UdIdServiceConnection mConnection;
    private String udId = "";

    final void saveUdId(String udId) {
        Logger.printInfo(udId);
        if (TextUtils.isEmpty(udId)) {
            this.udId = "";
        } else if (udId.startsWith("1000")) {
            this.udId = "1000";
        } else {
            this.udId = udId;
            PreferenceManager.getDefaultSharedPreferences(mAppContext).edit()
                    .putString("com.m4399.game.center.UDID", udId).apply();
        }
        // Runs on every path, including the empty value saved after a failed remote request, so
        // the binding is released once either an answer or a failure is seen.
        try {
            if (mConnection != null) {
                mAppContext.unbindService(mConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logDebug("Unbind udid service failed: %s", e.getMessage());
        }
    }

    private boolean restoreUdId() {
        String udid = PreferenceManager.getDefaultSharedPreferences(mAppContext)
                .getString("com.m4399.game.center.UDID", "");
        if (!TextUtils.isEmpty(udid)) {
            this.udId = udid;
            return true;
        }
        return false;
    }

    private void bindUdIdService() {
        mConnection = new UdIdServiceConnection();
        Intent i = new Intent("com.m4399.gamecenter.aidl.channel.service");
        i.setPackage("com.m4399.gamecenter");
        try {
            // A false return means no binding was made and no callback will come, so the
            // identifier stays empty.
            if (!mAppContext.bindService(i, mConnection, Context.BIND_AUTO_CREATE)) {
                Logger.wtf("Setup udid service failed: %s", "bind service failed");
                udId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.wtf("Setup udid service failed: %s", e.getMessage());
            udId = "";
        }
    }

    public String getUdId() {
        return udId;
    }

    public void init(Context ctx) {
        mAppContext = ctx;
        if (!restoreUdId()) {
            bindUdIdService();
        }
    }

    class UdIdServiceConnection implements ServiceConnection {
        final UdIdProvider provider;
        final ISdkTaskCallback callback;

        private UdIdServiceConnection() {
            provider = UdIdProvider.this;
            callback = new UdIdCallback(this);
        }

        @Override
        public void onServiceConnected(ComponentName cmp, IBinder binder) {
            try {
                taskBinder = ITaskBinder.Stub.asInterface(binder);
                taskBinder.registerCallback(callback);
                taskBinder.getGameBoxUdId();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.wtf("Read remote udid failed: %s", e.getMessage());
                saveUdId("");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName cmp) {
        }
    }
}
