/*
 * Models one chat bubble and builds it from a server reply. convertData reads an AiReplayItem's
 * reply type, picks the matching AiMessageType and, for app and person replies, parses the reply's
 * JSON extra data into the extra list. toErrorData fills an item with a localized error text
 * instead. AiMessageAdapter later reads type and extra to decide what to draw, and sets isLast on
 * each pass over its list.
 */
package com.android.ayplatform.smartai.data;

import com.alibaba.fastjson.JSON;
import com.android.ayplatform.smartai.StringIds;
import com.altano.appresource.util.AppResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AiMessageItem implements Serializable {
    private String content;
    /**
     * Raw list whose element type follows type: AiAppItem for TYPE_APP and AiPersonItem for
     * TYPE_PERSON.
     */
    private ArrayList extra;
    private MessageDirection direction;
    private long msgTime;

    /**
     * The constructor does not set it, so it is false until the adapter's getItemCount marks the
     * final message.
     */
    private boolean isLast;

    private AiMessageType type;

    /**
     * Changes item in place, and a null reply becomes the error text. Content is copied before the
     * switch, so if a later step throws, the exception is printed and swallowed and the item keeps
     * the new content with whatever type and extra were already set. A null reply type throws at
     * the switch and ends up in the same catch.
     */
    public static void convertData(AiMessageItem item, AiReplayItem replyItem) {
        if (replyItem == null) {
            toErrorData(item);
            return;
        }
        try {
            item.setContent(replyItem.getReplyContent());
            String replyType = replyItem.getReplyType();
            switch (replyType) {
                //打开应用
                case "openApp":
                    item.setType(AiMessageType.TYPE_APP);
                    // extraData must be a JSON array string; for example, an array of two app
                    // objects gives a two-element list.
                    item.setExtra((ArrayList) JSON.parseArray(replyItem.getExtraData(), AiAppItem.class));
                    break;

                case "findPerson":
                    item.setType(AiMessageType.TYPE_PERSON);
                    item.setExtra((ArrayList) JSON.parseArray(replyItem.getExtraData(), AiPersonItem.class));
                    break;

                case "signUp":
                    item.setType(AiMessageType.TYPE_SIGN);
                    break;
                case "onlyChat":
                case "others":
                default:
                    item.setType(AiMessageType.TYPE_TEXT);
                    break;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public static AiMessageItem toErrorData(AiMessageItem item) {
        item.setContent(AppResourceUtils.getResourceString(StringIds.errorText));
        item.setType(AiMessageType.TYPE_TEXT);

        return item;
    }

    public AiMessageItem(String content, ArrayList extra, MessageDirection direction,
                         long msgTime, AiMessageType aiMessageType) {
        this.content = content;
        this.extra = extra;
        this.direction = direction;
        this.msgTime = msgTime;
        this.type = aiMessageType;
    }


    public String getContent() {
        return this.content;
    }

    public MessageDirection getDirection() {
        return this.direction;
    }

    public ArrayList getExtra() {
        return this.extra;
    }

    public long getMsgTime() {
        return this.msgTime;
    }

    public AiMessageType getType() {
        return this.type;
    }

    public boolean isLast() {
        return this.isLast;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDirection(MessageDirection direction) {
        this.direction = direction;
    }

    public void setExtra(ArrayList extra) {
        this.extra = extra;
    }

    public void setLast(boolean isLast) {
        this.isLast = isLast;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setType(AiMessageType type) {
        this.type = type;
    }

    public String toString() {
        return "AiMessageItem(content=" + this.content + ", extra=" + this.extra + ", direction=" + this.direction + ", msgTime=" + this.msgTime + ", type=" + this.type + ")";
    }
}
