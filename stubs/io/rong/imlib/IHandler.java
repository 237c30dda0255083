// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the IM service's handle, of which the delivery-list
// query is the one call made here.
package io.rong.imlib;

import android.os.RemoteException;

public interface IHandler {

    void getGroupMessageDeliverList(String targetId, String channelId, String uid, IGetGroupMessageDeliverCallback callback)
            throws RemoteException;
}
