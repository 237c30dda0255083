/*
 * Decides, once the message for a group delivery-list request has been looked up, whether the
 * query goes ahead. Only a message this client sent, with status SENT, READ or RECEIVED, queues a
 * DeliverListQueryTask on the client's work executor. A null message, any other message, or a
 * failed lookup reports PARAMETER_ERROR to the listener instead. The fields carry the client, the
 * listener and the three ids through the query task and every callback after it.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

class DeliverListMessageCallback extends IRongCoreCallback.ResultCallback<Message> {
    final ChannelClient client;
    final IRongCoreListener.IGetGroupMessageDeliverListCallback callback;
    final String targetId;
    final String channelId;
    final String uid;

    /**
     * 构造方法
     *
     * @param client   Channel Client
     * @param callback 回调
     */
    DeliverListMessageCallback(ChannelClient client,
                                     IRongCoreListener.IGetGroupMessageDeliverListCallback callback,
                                     String targetId, String channelId, String uid) {
        this.client = client;
        this.callback = callback;
        this.targetId = targetId;
        this.channelId = channelId;
        this.uid = uid;
    }

    @Override
    public void onSuccess(Message message) {
        if (message != null && message.getMessageDirection()
                == Message.MessageDirection.SEND
                && (message.getSentStatus() == Message.SentStatus.SENT
                || message.getSentStatus() == Message.SentStatus.READ
                || message.getSentStatus() == Message.SentStatus.RECEIVED)) {
            client.workExecutor.execute(new DeliverListQueryTask(this));
        } else if (callback != null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR);
        }
    }

    @Override
    public void onError(IRongCoreEnum.CoreErrorCode e) {
        // The lookup's own error code e is dropped, so the caller always sees PARAMETER_ERROR
        // here.
        if (callback != null) {
            callback.onError(IRongCoreEnum.CoreErrorCode.PARAMETER_ERROR);
        }
    }
}
