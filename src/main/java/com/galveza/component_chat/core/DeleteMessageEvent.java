/*
 * Mutable holder pairing a deleted message's id with a UiMessage. Note that the field named index
 * holds a UiMessage object, not a position.
 */
package com.galveza.component_chat.core;

import io.rong.imkit.model.UiMessage;

public class DeleteMessageEvent {
    private int deleteMsgId;
    private UiMessage index;

    public DeleteMessageEvent(int deleteMsgId, UiMessage index) {
        this.deleteMsgId = deleteMsgId;
        this.index = index;
    }

    public int getDeleteMsgId() {
        return deleteMsgId;
    }

    public UiMessage getIndex() {
        return index;
    }

    public void setDeleteMsgId(int deleteMsgId) {
        this.deleteMsgId = deleteMsgId;
    }

    public void setIndex(UiMessage index) {
        this.index = index;
    }
}
