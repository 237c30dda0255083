// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served, needs its native library): the kit's
// entry; init keeps the app key and the context (IMCenter); everything else is handed to the in-process
// RongIMClient and the kit's user cache (RongUserInfoManager); a connection refreshes the kit's lists.
package io.rong.imkit;

import java.util.List;

import android.content.Context;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.UserDataProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    public static synchronized void init(Context ctx, String key) {
        IMCenter.init(ctx, key);
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(status -> { // once connected, the kit's lists show the connected user's store
            listener.onChanged(status);
            if (status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                IMCenter.getInstance().refreshConversation();
            }
        });
    }

    public static void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        RongUserInfoManager.getInstance().setUserInfoProvider(provider, isCacheUserInfo);
    }

    public static void setGroupInfoProvider(UserDataProvider.GroupInfoProvider provider, boolean isCacheGroupInfo) {
        RongUserInfoManager.getInstance().setGroupInfoProvider(provider, isCacheGroupInfo);
    }

    public static void setGroupUserInfoProvider(UserDataProvider.GroupUserInfoProvider provider, boolean isCacheGroupUserInfo) {
        RongUserInfoManager.getInstance().setGroupUserInfoProvider(provider, isCacheGroupUserInfo);
    }

    private static io.rong.imkit.config.ConversationClickListener conversationClickListener;

    public static void setConversationClickListener(io.rong.imkit.config.ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static io.rong.imkit.config.ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public static void setConversationListBehaviorListener(io.rong.imkit.config.ConversationListBehaviorListener listener) {
        io.rong.imkit.config.RongConfigCenter.conversationListConfig().setBehaviorListener(listener);
    }

    /** Read receipts: there is no other party here to send them, so the list is not kept. */
    public void setReadReceiptConversationTypeList(Conversation.ConversationType... types) {
    }

    public void setMessageInterceptor(MessageInterceptor interceptor) {
        IMCenter.getInstance().setMessageInterceptor(interceptor);
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId, Conversation.ConversationNotificationStatus status, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
        IMCenter.getInstance().refreshConversation();
    }

    public void setMessageSentStatus(Message message, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(message, callback);
        IMCenter.getInstance().refreshConversation();
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    /** Quiet hours: the start ("HH:mm:ss") and how many minutes they last. */
    public void setNotificationQuietHours(String startTime, int spanMinutes, RongIMClient.OperationCallback callback) {
        if (startTime == null || spanMinutes <= 0 || spanMinutes >= 1440) {
            if (callback != null) {
                callback.onError(RongIMClient.ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        io.rong.imkit.notification.RongNotificationManager.getInstance().setNotificationQuietHours(startTime, spanMinutes);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The quiet hours set above; an empty start and 0 minutes when none are set. */
    public void getNotificationQuietHours(RongIMClient.GetNotificationQuietHoursCallback callback) {
        io.rong.imkit.notification.RongNotificationManager.getInstance().getNotificationQuietHours(callback);
    }

    public void removeNotificationQuietHours(RongIMClient.OperationCallback callback) {
        io.rong.imkit.notification.RongNotificationManager.getInstance().removeNotificationQuietHours();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Gives the members of a group for the kit's own @ list. */
    public interface IGroupMembersProvider {
        java.util.List<io.rong.imlib.model.UserInfo> getGroupMembers(String groupId);
    }

    private IGroupMembersProvider groupMembersProvider;

    public void setGroupMembersProvider(IGroupMembersProvider provider) {
        // Only stored here, and this class has no getter, so nothing in this stub reads it; the
        // kit hands it on to its @-mention handling.
        groupMembersProvider = provider;
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        IMCenter.getInstance().deleteMessages(type, targetId, messageIds, callback);
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages, RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().deleteRemoteMessages(type, targetId, messages, callback);
        IMCenter.getInstance().refreshConversation();
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(type, targetId, callback);
        IMCenter.getInstance().refreshConversation();
    }

    public long getDeltaTime() {
        return RongIMClient.getInstance().getDeltaTime();
    }

    public String getCurrentUserId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        IMCenter.getInstance().sendMessage(message, pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallback callback) {
        IMCenter.getInstance().sendMediaMessage(message, pushContent, pushData, callback);
    }

    public void sendMediaMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMediaMessageCallbackWithUploader callback) {
        IMCenter.getInstance().sendMediaMessage(message, pushContent, pushData, callback);
    }

    /** A location message is sent like any other (its map picture is already a uri). */
    public void sendLocationMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        sendMessage(message, pushContent, pushData, callback);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(type, targetId, callback);
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, callback);
        IMCenter.getInstance().refreshConversation();
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(type, targetId, isTop, needCreate, callback);
        IMCenter.getInstance().refreshConversation();
    }

    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        // The callback runs at once on the calling thread, before this method returns. The kit
        // instead delivers the list later, asynchronously.
        callback.onSuccess(RongIMClient.getInstance().getConversationList(types));
    }
}
