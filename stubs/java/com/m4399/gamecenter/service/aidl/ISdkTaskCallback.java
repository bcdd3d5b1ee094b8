/* Stand-in for the game center app's service, a host program: its AIDL interface, in process; see GameCenterTaskBinder. */
package com.m4399.gamecenter.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISdkTaskCallback extends IInterface {
    void onGetUdId(String udId) throws RemoteException;

    abstract class Stub extends Binder implements ISdkTaskCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
