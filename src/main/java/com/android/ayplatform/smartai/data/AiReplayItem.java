/*
 * Raw assistant reply, before AiMessageItem.convertData turns it into a message. replyContent
 * becomes the bubble text, and replyType selects the message type. extraData holds a JSON array
 * string, which is parsed only for openApp and findPerson replies.
 */
package com.android.ayplatform.smartai.data;

public class AiReplayItem {
    private String extraData;
    private String replyContent;
    private String replyType;

    public String getExtraData() {
        return this.extraData;
    }

    public String getReplyContent() {
        return this.replyContent;
    }

    public String getReplyType() {
        return this.replyType;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String toString() {
        return "AiReplayItem{extraData='" + this.extraData + '\'' + ", replyType='" + this.replyType + '\'' + ", replyContent='" + this.replyContent + '\'' + '}';
    }
}
