// Stand-in for the RongCloud IMKit SDK (io.rong.imkit, not served): a message as a conversation's list
// shows it: the stored message plus its on-screen state (playing, progress, selected).
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UiMessage {

    private Message message;
    private boolean playing;
    private int progress;
    private boolean selected;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public Message.SentStatus getSentStatus() {
        return message.getSentStatus();
    }

    public void setSentStatus(Message.SentStatus sentStatus) {
        message.setSentStatus(sentStatus);
    }

    public Message.ReceivedStatus getReceivedStatus() {
        return message.getReceivedStatus();
    }

    public long getSentTime() {
        return message.getSentTime();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public String getUId() {
        return message.getUId();
    }

    public String getExtra() {
        return message.getExtra();
    }

    public io.rong.imlib.model.Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    private int textLineCount;

    /** Lines the text took when last shown (0: not measured yet). */
    public int getTextLineCount() {
        return textLineCount;
    }

    public void setTextLineCount(int textLineCount) {
        this.textLineCount = textLineCount;
    }

    public void setExtra(String extra) {
        message.setExtra(extra);
    }

    /** The sender as the kit's user cache knows them (null when unknown). */
    public io.rong.imlib.model.UserInfo getUserInfo() {
        return message.getSenderUserId() == null ? null : io.rong.imkit.userinfo.RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
