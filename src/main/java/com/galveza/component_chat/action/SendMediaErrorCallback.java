/*
 * Reports failed media sends to the user as toasts; the attach, progress, success and cancel
 * callbacks do nothing.
 */
package com.galveza.component_chat.action;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component_chat.R;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class SendMediaErrorCallback implements IRongCallback.ISendMediaMessageCallback{
    @Override
    public void onAttached(Message message) {

    }

    @Override
    public void onSuccess(Message message) {

    }

    @Override
    public void onProgress(Message message, int i) {

    }

    @Override
    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
        // The numeric error value picks the message: 30016 shows qy_chat_send_limit_tips, 34003
        // shows qy_chat_send_gif_limit_tips, and any other code falls back to the generic
        // qy_resource_send_fail toast. All three are styled as errors.
        switch(errorCode.getValue()){
            case 30016:
                ToastUtil.getInstance().showToast(R.string.qy_chat_send_limit_tips, ToastUtil.TOAST_TYPE.ERROR);
                break;
            case 34003:
                ToastUtil.getInstance().showToast(R.string.qy_chat_send_gif_limit_tips, ToastUtil.TOAST_TYPE.ERROR);
                break;
            default:
                ToastUtil.getInstance().showToast(R.string.qy_resource_send_fail, ToastUtil.TOAST_TYPE.ERROR);
                break;
        }

    }

    @Override
    public void onCanceled(Message message) {

    }
}
