/*
 * Shared string constants for push-related intent actions and extra keys, plus PushClickType, an
 * enum of four values that include NONE.
 */
package com.galveza.export.chat;

public interface CommonConstants {
    enum PushClickType {
        ConversationList,
        Conversation,
        ServiceNotice,
        NONE
    }

    String INTENT_ACTION_LOCAL_PUSH = "LocalPushDataAction";
    String INTENT_ACTION_REMOTE_PUSH = "RemotePushMsgAction";
    String INTENT_EXTRA_LOCAL_PUSH_DATA = "LocalPushData";
    String INTENT_EXTRA_REMOTE_PUSH_DATA = "RemotePushNotificationMessage";
    String INTENT_EXTRA_TARGET_ID = "targetId";
    String INTENT_EXTRA_PUSH_CLICK_TYPE = "PushClickType";
}
