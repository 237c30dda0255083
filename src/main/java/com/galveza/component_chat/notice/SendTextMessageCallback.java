/*
 * Receives the send result of a text message. Only a failure is acted on, with a short toast.
 */
package com.galveza.component_chat.notice;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component_chat.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 语音转文字后发送文字消息的结果：发送失败时提示
 */
public class SendTextMessageCallback implements IRongCallback.ISendMessageCallback {
    public final VoiceToTextDialog dialog;

    public SendTextMessageCallback(VoiceToTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAttached(Message message) {
    }

    @Override
    public void onSuccess(Message message) {
    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        // The toast ignores the error code, so every failure shows the same text to the user.
        ToastUtil.getInstance().showShortToast(R.string.qy_resource_send_fail);
    }
}
