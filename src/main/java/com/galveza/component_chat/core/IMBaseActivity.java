/*
 * Gives every RongCloudListener callback a default that returns false, so a subclass overrides
 * only the portrait, message, link, read-receipt or conversation events it wants to handle. Each
 * method takes a Context plus whichever tapped view, message, user or conversation the event
 * concerns.
 */
package com.galveza.component_chat.core;

import android.content.Context;
import android.view.View;

import com.altano.appresource.BaseActivity;

import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 融云相关页面的基类：SealAppContext 把会话中的点击、长按转给当前页面；默认都不处理（返回 false）
 */
public class IMBaseActivity extends BaseActivity implements RongCloudListener {

    /**
     * User portrait events carry the conversation type and target id beside the user, so an
     * override can act differently in group and private chats.
     */
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

    /**
     * Receives the tapped link string together with the message that holds it.
     */
    @Override
    public boolean onMessageLinkClick(Context context, String link, Message message) {
        return false;
    }

    @Override
    public boolean onReadReceiptStateClick(Context context, Message message) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        return false;
    }

    /**
     * Conversation-list events pass the row's BaseUiConversation rather than a Message.
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, BaseUiConversation conversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, BaseUiConversation conversation) {
        return false;
    }
}
