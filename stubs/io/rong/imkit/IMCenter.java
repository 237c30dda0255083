// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served, needs its native library): the kit's
// centre; keeps the context given at init, runs the app's message interceptor around sends and hands
// message operations to the in-process RongIMClient; screens showing messages or conversations watch the
// store through addStoreObserver (the stand-in's own hook) and refresh when it changes.
package io.rong.imkit;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

public class IMCenter {

    private static final IMCenter INSTANCE = new IMCenter();

    private Context context;
    private String appKey;
    private MessageInterceptor messageInterceptor;
    private final List<Runnable> storeObservers = new CopyOnWriteArrayList<>();

    private IMCenter() {
        RongIMClient.addOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                IMCenter.this.onReceived(message, left, hasPackage, offline);
                return false;
            }
        });
    }

    public static IMCenter getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, String appKey) {
        INSTANCE.context = context.getApplicationContext();
        INSTANCE.appKey = appKey;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isInitialized() {
        return context != null;
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        messageInterceptor = interceptor;
    }

    public MessageInterceptor getMessageInterceptor() {
        return messageInterceptor;
    }

    public void addStoreObserver(Runnable observer) {
        storeObservers.add(observer);
    }

    public void removeStoreObserver(Runnable observer) {
        storeObservers.remove(observer);
    }

    /** Tells the screens watching the store that messages or conversations changed. */
    public void refreshConversation() {
        RongIMClient.runOnMain(() -> {
            for (Runnable r : storeObservers) {
                r.run();
            }
        });
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        if (messageInterceptor != null && messageInterceptor.interceptOnSendMessage(message)) {
            return;
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                if (callback != null) {
                    callback.onAttached(m);
                }
                refreshConversation();
            }

            @Override
            public void onSuccess(Message m) {
                if (messageInterceptor != null) {
                    messageInterceptor.interceptOnSentMessage(m);
                }
                if (callback != null) {
                    callback.onSuccess(m);
                }
                refreshConversation();
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onError(m, errorCode);
                }
                refreshConversation();
            }
        });
    }

    /** A media send the caller uploads: the screens see the message when it is attached and when its send ends. */
    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        if (messageInterceptor != null && messageInterceptor.interceptOnSendMessage(message)) {
            return;
        }
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, new IRongCallback.ISendMediaMessageCallbackWithUploader() {
            @Override
            public void onAttached(Message m, IRongCallback.MediaMessageUploader uploader) {
                callback.onAttached(m, uploader);
                refreshConversation();
            }

            @Override
            public void onProgress(Message m, int progress) {
                callback.onProgress(m, progress);
            }

            @Override
            public void onSuccess(Message m) {
                callback.onSuccess(m);
                refreshConversation();
            }

            @Override
            public void onError(Message m, RongIMClient.ErrorCode errorCode) {
                callback.onError(m, errorCode);
                refreshConversation();
            }

            @Override
            public void onCanceled(Message m) {
                callback.onCanceled(m);
                refreshConversation();
            }
        });
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        if (messageInterceptor != null && messageInterceptor.interceptOnSendMessage(message)) {
            return;
        }
        RongIMClient.getInstance().sendMediaMessage(message, pushContent, pushData, callback);
        refreshConversation();
    }

    /**
     * A message that arrived for the current user (from the IM server through the client), offered to the
     * interceptor first; kept, and one that arrives live (not offline) is announced (RongNotificationManager).
     */
    public void onReceived(Message message, int left, boolean hasPackage, boolean offline) {
        if (messageInterceptor != null && messageInterceptor.interceptReceivedMessage(message, left, hasPackage, offline)) {
            return;
        }
        RongIMClient.getInstance().store(message);
        refreshConversation();
        if (!offline) {
            io.rong.imkit.notification.RongNotificationManager.getInstance().onReceived(message);
        }
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus, MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message m = RongIMClient.getInstance().insertOutgoingMessage(type, targetId, sentStatus, content, sentTime);
        if (callback != null) {
            callback.onSuccess(m);
        }
        refreshConversation();
    }

    /**
     * Recalls a sent message: its content becomes a recall notice by the current user. Only a message the
     * current user sent can be recalled (the IM server refuses others'); the callback gets the notice.
     */
    public void recallMessage(Message message, String pushContent, RongIMClient.ResultCallback<RecallNotificationMessage> callback) {
        String me = RongIMClient.getInstance().getCurrentUserId();
        if (message == null || me == null || !me.equals(message.getSenderUserId())) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        // Unlike the IMKit SDK, whose recall goes to the IM server so that the other side's copy
        // of the message changes too, this stub makes no server call: it only replaces the content
        // of the locally stored message and of the one passed in with the recall notice.
        RecallNotificationMessage notice = new RecallNotificationMessage();
        notice.setOperatorId(me);
        notice.setRecallTime(System.currentTimeMillis());
        notice.setOriginalObjectName(message.getObjectName());
        Message stored = RongIMClient.getInstance().getMessage(message.getMessageId());
        if (stored != null) {
            stored.setContent(notice);
        }
        message.setContent(notice);
        if (callback != null) {
            callback.onSuccess(notice);
        }
        refreshConversation();
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
        refreshConversation();
    }

    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().cleanHistoryMessages(type, targetId, recordTime, cleanRemote, callback);
        refreshConversation();
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(type, targetId, callback);
        refreshConversation();
    }
}
