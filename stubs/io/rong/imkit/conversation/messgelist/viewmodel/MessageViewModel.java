// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the message list of the open
// conversation, read from the in-process client's store (newest last).
package io.rong.imkit.conversation.messgelist.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MessageViewModel extends ViewModel {

    private final List<UiMessage> uiMessages = new ArrayList<>();
    private Conversation.ConversationType conversationType;
    private String targetId;

    /** Binds the list to a conversation and loads its newest messages. */
    public void bindConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        refreshAllMessage();
    }

    public void refreshAllMessage() {
        uiMessages.clear();
        if (conversationType == null) {
            return;
        }
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, 0, 100);
        Collections.reverse(history);
        for (Message m : history) {
            uiMessages.add(new UiMessage(m));
        }
    }

    public List<UiMessage> getUiMessages() {
        return uiMessages;
    }

    public void refreshSingleMessage(UiMessage uiMessage) {
        int i = uiMessages.indexOf(uiMessage);
        if (i >= 0) {
            uiMessages.set(i, uiMessage);
        }
    }
}
