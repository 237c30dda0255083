// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the IM service's answer to a delivery-list query
// (a binder callback in the SDK; here the service is in no other process).
package io.rong.imlib;

import android.os.RemoteException;

import java.util.List;

import io.rong.imlib.model.GroupMessageDeliverUser;

public interface IGetGroupMessageDeliverCallback {

    void onError(int errorCode) throws RemoteException;

    void onSuccess(int totalCount, List<GroupMessageDeliverUser> users) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IGetGroupMessageDeliverCallback {
    }
}
