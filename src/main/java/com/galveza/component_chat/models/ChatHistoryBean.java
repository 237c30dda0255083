/*
 * Pairs a conversation's display data with a selection flag, so a list of conversations can record
 * which entries are picked. The nested ConversationInfo holds the avatar, name, conversation type
 * and target ID of one conversation.
 */
package com.galveza.component_chat.models;

import io.rong.imlib.model.Conversation;

public class ChatHistoryBean {

    private ConversationInfo conversationInfo;
    /**
     * Defaults to false, so every new bean starts unselected until setSelected is called.
     */
    private boolean selected;

    /**
     * Leaves conversationInfo null until setConversation is called.
     */
    public ChatHistoryBean() {
    }

    public ChatHistoryBean(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public ConversationInfo getConversationInfo() {
        return conversationInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setConversation(ConversationInfo conversationInfo) {
        this.conversationInfo = conversationInfo;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * A plain holder with no validation; any field stays null until it is set.
     */
    public static class ConversationInfo {

        private String avatar;
        private Conversation.ConversationType conversationType;
        private String name;
        private String targetId;

        public String getAvatar() {
            return avatar;
        }

        public Conversation.ConversationType getConversationType() {
            return conversationType;
        }

        public String getName() {
            return name;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setConversationType(Conversation.ConversationType conversationType) {
            this.conversationType = conversationType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }

}
