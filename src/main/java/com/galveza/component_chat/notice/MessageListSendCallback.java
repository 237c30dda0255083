/*
 * Sends a list of messages one after another for a MessageSender. Each successful send schedules
 * the next item, and the final item ends the run with MessageSender.finishSend. An error reports
 * the error code to the sender's handler with what 0, and the remaining items are not sent. Both
 * paths wait before acting, timed against the sender's lastSendTime.
 */
package com.galveza.component_chat.notice;

import android.os.Handler;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class MessageListSendCallback implements IRongCallback.ISendMessageCallback {

    public final MessageSender sender;
    public final List messages;
    /**
     * Position in messages of the item this callback was created for.
     */
    public final int index;

    public MessageListSendCallback(MessageSender sender, List messages, int index) {
        this.sender = sender;
        this.messages = messages;
        this.index = index;
    }

    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {
        // The wait is 1 ms once more than 300 ms have passed since sender.lastSendTime, and a flat
        // 300 ms otherwise; 120 ms elapsed gives 300 ms. new Handler() binds to the calling
        // thread's Looper.
        new Handler().postDelayed(() -> {
            // 延迟后发送下一条
            sendNext(messages, index);
        }, System.currentTimeMillis() - sender.lastSendTime > 300 ? 1 : 300);
    }

    /**
     * 发送下一条
     */
    private void sendNext(List messages, int index) {
        // index + 1 equal to the list size means the item just sent was the last one.
        if (messages.size() == index + 1) {
            try {
                MessageSender.finishSend(sender);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 继续发送下一条
            MessageSender.sendItem(sender, messages, index + 1);
        }
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        new Handler().postDelayed(() -> {
            // 延迟后回报错误
            reportError(errorCode);
        }, System.currentTimeMillis() - sender.lastSendTime > 300 ? 1 : 300);
    }


    // 向发送者回报错误
    private void reportError(RongIMClient.ErrorCode errorCode) {
        try {
            sender.handler.sendMessage(sender.handler.obtainMessage(0, errorCode));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
