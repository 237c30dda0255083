/*
 * Runs on the client's work executor and asks the lib handler for the delivery list, passing a
 * DeliverUserListCallback that reports back. When the handler is null, IPC_DISCONNECT is posted to
 * the UI thread instead, and only if a listener exists.
 */
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.common.rlog.RLog;

/**
 * 查询已发送群消息的送达用户列表
 */
class DeliverListQueryTask implements Runnable {
    final DeliverListMessageCallback owner;

    DeliverListQueryTask(DeliverListMessageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.client.mLibHandler == null) {
            if (owner.callback != null) {
                owner.client.runOnUiThread(new DisconnectedErrorTask(this));
            }
        } else {
            try {
                owner.client.mLibHandler.getGroupMessageDeliverList(owner.targetId,
                        owner.channelId,
                        owner.uid,
                        new DeliverUserListCallback(this));
            } catch (RemoteException e) {
                // A RemoteException is only logged, and the listener gets no callback for this
                // request.
                RLog.e("ChannelClient", "getGroupMessageDeliverList, exception : ", e);
            }
        }
    }
}
