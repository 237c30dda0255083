// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): the message list of the open
// conversation, read from the in-process client's store (newest last), with the list's multi-select
// (edit) state and the selected messages.
package io.rong.imkit.conversation.messgelist.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MessageViewModel extends ViewModel {

    /** Click type of a row's check box in edit mode. */
    public static final int CLICK_SELECT = -10;

    private final List<UiMessage> uiMessages = new ArrayList<>();
    private final MutableLiveData<List<UiMessage>> pageLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> editStatus = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> scrollTo = new MutableLiveData<>();
    private Conversation.ConversationType conversationType;
    private String targetId;

    /** Binds the list to a conversation and loads its newest messages. */
    public void bindConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        refreshAllMessage();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void refreshAllMessage() {
        uiMessages.clear();
        if (conversationType != null) {
            // This stub reads the newest 100 stored messages once and never loads older pages,
            // unlike IMKit, which fetches more history as the user scrolls up.
            List<Message> history = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, 0, 100);
            Collections.reverse(history);
            for (Message m : history) {
                uiMessages.add(new UiMessage(m));
            }
        }
        pageLiveData.setValue(uiMessages);
    }

    public LiveData<List<UiMessage>> getPageEventLiveData() {
        return pageLiveData;
    }

    public LiveData<Integer> getScrollToLiveData() {
        return scrollTo;
    }

    public List<UiMessage> getUiMessages() {
        return uiMessages;
    }

    public void refreshSingleMessage(UiMessage uiMessage) {
        int i = uiMessages.indexOf(uiMessage);
        if (i >= 0) {
            uiMessages.set(i, uiMessage);
        }
        pageLiveData.setValue(uiMessages);
    }

    public UiMessage findUIMessage(int messageId) {
        for (UiMessage m : uiMessages) {
            if (m.getMessageId() == messageId) {
                return m;
            }
        }
        return null;
    }

    public UiMessage findUIMessage(String uId) {
        for (UiMessage m : uiMessages) {
            if (uId != null && uId.equals(m.getMessage().getUId())) {
                return m;
            }
        }
        return null;
    }

    public int findPositionByMessageId(int messageId) {
        for (int i = 0; i < uiMessages.size(); i++) {
            if (uiMessages.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    /** Scrolls the list to the stored message with this UId (the quoted one), when it is loaded. */
    public void onHistoryMessageFind(MessageViewModel viewModel, String uId, long sentTime) {
        for (int i = 0; i < uiMessages.size(); i++) {
            if (uId != null && uId.equals(uiMessages.get(i).getMessage().getUId())) {
                scrollTo.setValue(i);
                return;
            }
        }
    }

    public LiveData<Boolean> IsEditStatusLiveData() {
        return editStatus;
    }

    public boolean isEditStatus() {
        return Boolean.TRUE.equals(editStatus.getValue());
    }

    public void enterEditState() {
        editStatus.setValue(true);
        pageLiveData.setValue(uiMessages);
    }

    public void quitEditMode() {
        for (UiMessage m : uiMessages) {
            m.setSelected(false);
        }
        editStatus.setValue(false);
        pageLiveData.setValue(uiMessages);
    }

    public List<UiMessage> getSelectedUiMessages() {
        List<UiMessage> selected = new ArrayList<>();
        for (UiMessage m : uiMessages) {
            if (m.isSelected()) {
                selected.add(m);
            }
        }
        return selected;
    }

    /** A row's click: in edit mode the check box click selects or unselects the message. */
    public void onViewClick(int clickType, UiMessage data) {
        if (data != null && clickType == CLICK_SELECT && isEditStatus()) {
            data.setSelected(!data.isSelected());
            pageLiveData.setValue(uiMessages);
        }
    }
}
