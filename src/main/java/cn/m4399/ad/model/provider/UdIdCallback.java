/*
 * Receives the identifier sent back by the remote task service and hands it to the owning
 * provider. It then unregisters this connection's callback from the provider's task binder.
 */
package cn.m4399.ad.model.provider;

import android.os.RemoteException;

import com.m4399.gamecenter.service.aidl.ISdkTaskCallback;

class UdIdCallback extends ISdkTaskCallback.Stub {
    final UdIdProvider.UdIdServiceConnection connection;

    UdIdCallback(UdIdProvider.UdIdServiceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onGetUdId(String udId) throws RemoteException {
        connection.provider.saveUdId(udId);
        connection.provider.taskBinder.unregisterCallback(connection.callback);
    }
}
