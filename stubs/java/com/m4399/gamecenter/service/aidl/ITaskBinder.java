/* Stand-in for the game center app's service, a host program: its AIDL interface, in process; see GameCenterTaskBinder. */
package com.m4399.gamecenter.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITaskBinder extends IInterface {
    void registerCallback(ISdkTaskCallback callback) throws RemoteException;

    void unregisterCallback(ISdkTaskCallback callback) throws RemoteException;

    void getGameBoxUdId() throws RemoteException;

    abstract class Stub extends Binder implements ITaskBinder {
        public static ITaskBinder asInterface(IBinder binder) {
            return (ITaskBinder) binder;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
