/*
 * Stand-in for the game center app's service (a host program, not rebuilt here): the binder it hands
 * out, answering getGameBoxUdId with its device's game box id through each registered callback.
 */
package com.m4399.gamecenter.service.aidl;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class GameCenterTaskBinder extends ITaskBinder.Stub {
    private final String udId;
    private final List<ISdkTaskCallback> callbacks = new ArrayList<>();

    public GameCenterTaskBinder(String udId) {
        this.udId = udId;
    }

    @Override
    public void registerCallback(ISdkTaskCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void unregisterCallback(ISdkTaskCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void getGameBoxUdId() throws RemoteException {
        for (ISdkTaskCallback callback : new ArrayList<>(callbacks)) {
            callback.onGetUdId(udId);
        }
    }
}
