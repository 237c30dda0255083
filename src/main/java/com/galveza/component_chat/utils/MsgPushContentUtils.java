/*
 * Builds the push-notification text for an IM message from its content type. Text and quote-text
 * messages get a MessagePushConfig attached to the message itself, holding a title from the group
 * name or the current user, an iOS collapse id and a category. Five custom content types map to a
 * fixed localized tag string. Any other content yields null.
 */
package com.galveza.component_chat.utils;

import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_chat.R;
import com.galveza.component_chat.models.AppUrlCardMessage;
import com.galveza.component_chat.models.GroupPlacardMessage;
import com.galveza.component_chat.models.QYCombineMessage;
import com.galveza.component_chat.models.QYGroupVoteMessage;
import com.galveza.component_chat.models.QYSightMessage;
import com.galveza.component_chat.models.QuoteTextMessage;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.IOSConfig;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.MessagePushConfig;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class MsgPushContentUtils {
    /**
     * Plain text messages return null because only the attached config carries their push
     * settings. Quote-text messages return the same string that is also stored in the config.
     */
    public static String getPushContent(Message message) {
        String pushContent = null;

        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage || messageContent instanceof QuoteTextMessage) {
            UserInfo userInfo;
            // Stays an empty string when the group or current-user lookup returns null.
            String pushTitle = "";
            // In groups the title is the group name; in every other conversation type it is the
            // current user's own name, not the peer's.
            if (message.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(message.getTargetId());
                if (group != null) {
                    pushTitle = group.getName();
                }
            } else {
                if ((userInfo = RongUserInfoManager.getInstance().getCurrentUserInfo()) != null) {
                    pushTitle = userInfo.getName();
                }
            }

            IOSConfig iosConfig = new IOSConfig();
            // A fresh millisecond timestamp on each call, so successive pushes normally don't
            // share a collapse id and replace one another on iOS.
            iosConfig.setApns_collapse_id(System.currentTimeMillis() + "");
            iosConfig.setCategory("Message_Reply");
            MessagePushConfig mpc = new MessagePushConfig
                    .Builder()
                    .setPushTitle(pushTitle)    //通知栏标题
                    .setIOSConfig(iosConfig)
                    .build();

            if (messageContent instanceof QuoteTextMessage) {
                pushContent = ((QuoteTextMessage) messageContent).getContent();
                // In groups the current user's name is prefixed, e.g. "Ann" quoting "ok" gives
                // "Ann:ok". If that user info is null, the bare quoted text is used.
                if (message.getConversationType() == Conversation.ConversationType.GROUP &&
                        (userInfo = RongUserInfoManager.getInstance().getCurrentUserInfo()) != null)
                    pushContent = userInfo.getName() + ":" + pushContent;
                mpc.setPushContent(pushContent);
            }
            // Set for both text kinds, so callers read the title and iOS settings from the
            // message, not from the return value.
            message.setMessagePushConfig(mpc);
        } else if (messageContent instanceof GroupPlacardMessage) {
            // Placard, vote, app-card, combine and sight messages get only a tag string; no push
            // config is attached to them here.
            pushContent = AppResourceUtils.getResourceString(R.string.qy_chat_tag_group_placard);
        } else if (messageContent instanceof QYGroupVoteMessage) {
            pushContent = AppResourceUtils.getResourceString(R.string.qy_chat_tag_vote);
        } else if (messageContent instanceof AppUrlCardMessage) {
            pushContent = AppResourceUtils.getResourceString(R.string.qy_chat_tag_app_share);
        } else if (messageContent instanceof QYCombineMessage) {
            pushContent = AppResourceUtils.getResourceString(R.string.qy_chat_tag_combine);
        } else if (messageContent instanceof QYSightMessage) {
            pushContent = AppResourceUtils.getResourceString(R.string.qy_chat_tag_video);
        }

        return pushContent;
    }
}
