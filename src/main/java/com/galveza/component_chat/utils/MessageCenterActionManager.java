package com.galveza.component_chat.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component_chat.R;
import com.galveza.db.entity.AyUserInfo;
import com.galveza.export.messagecenter.bean.MsgCenterEvent;
import com.galveza.export.messagecenter.bean.MsgCenterSysEvent;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles message-center actions against private conversations; the runtime type of data must
 * match the action, since each branch casts it without a check, and an unknown type does nothing.
 */
public class MessageCenterActionManager {
    public static void action(Context context, int type, Object data) {
        if (type == MsgCenterEvent.CLEAR_NOTICE) {
            String targetId = (String) data;
            // Clears the local unread count first, then sends a read receipt stamped with the
            // current time so the other side marks messages up to now as read.
            RongIM.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, null);
            RongIMClient.getInstance().sendReadReceiptMessage(Conversation.ConversationType.PRIVATE, targetId, System.currentTimeMillis());

        } else if (type == MsgCenterEvent.UPDATE_NOTICE_APP) {
            AyUserInfo ayUserInfo = (AyUserInfo) data;
            Uri uri = Uri.parse(ayUserInfo.portrait);
            // Replaces the cached user entry so the new name and portrait show, then persists the
            // same info locally.
            UserInfo mewApp = new UserInfo(ayUserInfo.imuserid, ayUserInfo.username, uri);
            RongUserInfoManager.getInstance().refreshUserInfoCache(mewApp);
            AyUserInfo.saveOrUpData(ayUserInfo);

        } else if (type == MsgCenterEvent.GET_TARGET_STATUS) {
            String targetId = (String) data;
            getTargetStatus(targetId);

        } else if (type == MsgCenterEvent.SET_DIS_STATUS) {
            setDisTargetStatus((Bundle) data);

        } else if (type == MsgCenterEvent.SET_TOP_STATUS) {
            setTopTargetStatus((Bundle) data);
        }
    }

    /**
     * Issues two independent async queries; their results arrive as separate events in no fixed
     * order.
     */
    private static void getTargetStatus(String targetId) {
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A failed lookup is reported as "not muted" so listeners still get an answer.
                EventBus.getDefault().post(new MsgCenterSysEvent(null, MsgCenterSysEvent.EVENT_TARGET_DIS_STATUS, false));
            }

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                // A null status posts nothing, so listeners keep their previous state.
                if (conversationNotificationStatus == null) return;
                // Value 1 means notifications on and 0 means do not disturb; any other value posts
                // nothing.
                switch (conversationNotificationStatus.getValue()) {
                    case 1:
                        //消息提醒
                        EventBus.getDefault().post(new MsgCenterSysEvent(null, MsgCenterSysEvent.EVENT_TARGET_DIS_STATUS, false));
                        break;
                    case 0:
                        //消息免打扰
                        EventBus.getDefault().post(new MsgCenterSysEvent(null, MsgCenterSysEvent.EVENT_TARGET_DIS_STATUS, true));
                        break;
                }
            }
        });
        // No event is posted when the conversation is null, while an error reports "not pinned".
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null)
                    EventBus.getDefault().post(new MsgCenterSysEvent(null, MsgCenterSysEvent.EVENT_TARGET_TOP_STATUS, conversation.isTop()));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                EventBus.getDefault().post(new MsgCenterSysEvent(null, MsgCenterSysEvent.EVENT_TARGET_TOP_STATUS, false));
            }
        });
    }

    /**
     * The Bundle carries "targetId" and "bool"; a missing "bool" reads as false, so the
     * conversation is muted.
     */
    private static void setDisTargetStatus(Bundle bundle) {
        String targetId = bundle.getString("targetId");
        boolean bool = bundle.getBoolean("bool", false);

        // Here true means notify, so true turns do-not-disturb off and false turns it on.
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.PRIVATE, targetId,
                bool ? Conversation.ConversationNotificationStatus.NOTIFY : Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                , new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        ToastUtil.getInstance().showToast(bool ? R.string.qy_chat_close_miss_notice :
                                R.string.qy_chat_open_miss_notice, ToastUtil.TOAST_TYPE.SUCCESS);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.getInstance().showToast(R.string.qy_chat_set_failed, ToastUtil.TOAST_TYPE.ERROR);

                        // Posts the previous value so listeners can roll their switch back.
                        EventBus.getDefault().post(new MsgCenterSysEvent(null, MsgCenterSysEvent.EVENT_TARGET_DIS_STATUS, !bool));
                    }
                });
    }

    private static void setTopTargetStatus(Bundle bundle) {
        String targetId = bundle.getString("targetId");
        boolean bool = bundle.getBoolean("bool", false);

        // The second boolean is passed as true on every call.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, bool, true,
                new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        ToastUtil.getInstance().showToast(bool ? R.string.qy_chat_is_pin :
                                R.string.qy_chat_is_unpin, ToastUtil.TOAST_TYPE.SUCCESS);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtil.getInstance().showToast(R.string.qy_chat_set_failed, ToastUtil.TOAST_TYPE.ERROR);

                        // Posts the previous pin value so listeners can roll back, in a
                        // MsgCenterEvent rather than the MsgCenterSysEvent used elsewhere.
                        EventBus.getDefault().post(new MsgCenterEvent(null, MsgCenterSysEvent.EVENT_TARGET_TOP_STATUS, !bool));
                    }
                });
    }
}
