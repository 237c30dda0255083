/*
 * Reports how one media-message send by a MessageSender ended. Success ends the sender's run
 * through MessageSender.finishSend. An error goes back on the sender's handler as a message with
 * what 0 and the error code as obj. Attach, progress and cancel events are ignored.
 */
package com.galveza.component_chat.notice;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class MediaSendCallback implements IRongCallback.ISendMediaMessageCallback {
    public final MessageSender sender;

    public MediaSendCallback(MessageSender sender) {
        this.sender = sender;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        // 发送成功后finish
        try {
            MessageSender.finishSend(sender);
        } catch (Exception e) {
            // Failures while finishing or reporting are only printed and do not leave the
            // callback.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        try {
            // 发送失败，回调发送者
            sender.handler.sendMessage(sender.handler.obtainMessage(0, errorCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(Message message, int i) {

    }

    @Override
    public void onCanceled(Message message) {

    }
}
