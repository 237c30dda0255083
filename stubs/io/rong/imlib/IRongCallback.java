// Stand-in for the RongCloud IMLib SDK (io.rong.imlib, not served): the send callbacks, and the uploader
// a media send hands to the app (its update/success/error finish the send).
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;
import io.rong.message.MediaMessageContent;

public interface IRongCallback {

    interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    abstract class ISendMediaMessageCallbackWithUploader {
        public abstract void onAttached(Message message, MediaMessageUploader uploader);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);

        public abstract void onError(Message message, RongIMClient.ErrorCode errorCode);

        public abstract void onCanceled(Message message);
    }

    class MediaMessageUploader {
        private final Message message;
        private final ISendMediaMessageCallbackWithUploader callback;

        MediaMessageUploader(Message message, ISendMediaMessageCallbackWithUploader callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            callback.onProgress(message, progress);
        }

        /** The upload is done: the content gets its remote uri and the message is sent. */
        public void success(Uri uri) {
            if (message.getContent() instanceof MediaMessageContent) {
                ((MediaMessageContent) message.getContent()).setMediaUrl(uri);
            }
            RongIMClient.getInstance().finishSend(message, new ISendMessageCallback() {
                @Override
                public void onAttached(Message m) {
                }

                @Override
                public void onSuccess(Message m) {
                    callback.onSuccess(m);
                }

                @Override
                public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                    callback.onError(m, errorCode);
                }
            });
        }

        public void error() {
            message.setSentStatus(Message.SentStatus.FAILED);
            callback.onError(message, RongIMClient.ErrorCode.UNKNOWN);
        }

        public void cancel() {
            message.setSentStatus(Message.SentStatus.CANCELED);
            callback.onCanceled(message);
        }
    }
}
