/*
 * Wraps an IM SDK Message in a Parcelable item that can be passed between Android components and
 * turned back into a Message. The Message constructor copies sender, content, UID, sent time,
 * object name and conversation type, and routes the target id into groupId for group conversations
 * or into receiver otherwise; getRongMessage reverses that mapping. _id, content, avatar, realName
 * and index are set only through their setters.
 */
package com.galveza.component_chat.models;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class ImMessageItem implements Parcelable {
    private String _id;// 消息id
    private String sender;// 消息发送者
    private String groupId;// 群id
    private String receiver;// 消息如果是单对单，接收方
    /**
     * Holds the integer value of the conversation type so it can be parceled;
     * ConversationType.setValue turns it back into the enum.
     */
    private int targetType;// 会话类型
    private String classname;// 消息类型类名
    private long dateTime;// 消息发送时间

    private String content;// 消息内容
    /**
     * Public and also reachable through getMessage/setMessage; it is parceled last, via
     * writeParcelable.
     */
    public MessageContent message;
    private String msgUID;// 消息ID

    private String avatar;// 头像链接
    private String realName;

    /**
     * Not written by writeToParcel, so an item rebuilt from a Parcel always has index 0.
     */
    private int index = 0;// 消息位置
    public ImMessageItem() {
        super();
    }

    public ImMessageItem(Message message) {
        setSender(message.getSenderUserId());
        setMessage(message.getContent());
        setMsgUID(message.getUId());
        setDateTime(message.getSentTime());
        setClassname(message.getObjectName());
        // Must be set before the branch below, which reads the type back through getTargetType.
        setTargetType(message.getConversationType().getValue());

        try {
            // The type decides where the target id goes: a GROUP message with target "g1" sets
            // groupId to g1 and leaves receiver null, while any other type puts the target into
            // receiver. An exception here is caught and printed, leaving both null.
            Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(getTargetType());
            if (conversationType == Conversation.ConversationType.GROUP) {
                // 群组消息
                setGroupId(message.getTargetId());
            } else {
                setReceiver(message.getTargetId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ImMessageItem(Parcel in) {
        readFromParcel(in);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Reads in the same order writeToParcel writes; the class loader of MessageContent is used to
     * load the content class recorded in the parcel.
     */
    private void readFromParcel(Parcel in) {
        _id = in.readString();
        sender = in.readString();
        groupId = in.readString();
        receiver=in.readString();
        targetType = in.readInt();
        classname=in.readString();
        dateTime = in.readLong();
        content = in.readString();
        msgUID = in.readString();
        avatar = in.readString();
        realName=in.readString();

        message=(MessageContent)in.readParcelable(MessageContent.class.getClassLoader());
    }

    public String getAvatar() {
        return avatar;
    }

    public String getClassname() {
        return classname;
    }

    public String getContent() {
        return content;
    }

    public long getDateTime() {
        return dateTime;
    }

    public String getGroupId() {
        return groupId;
    }

    public MessageContent getMessage() {
        return message;
    }

    public String getMsgUID() {
        return msgUID;
    }

    public String getRealName() {
        return realName;
    }

    public String getReceiver() {
        return receiver;
    }

    /**
     * Rebuilds an SDK Message from the stored fields; the target id comes from groupId for GROUP
     * conversations and from receiver otherwise, and is set to an empty string if resolving the
     * type throws. _id, content, avatar, realName and index are not carried into the Message.
     */
    public Message getRongMessage(){
        Message msg = new Message();
        msg.setSenderUserId(getSender());
        msg.setSentTime(getDateTime());
        msg.setConversationType(Conversation.ConversationType.setValue(getTargetType()));
        msg.setContent(getMessage());
        msg.setUId(getMsgUID());

        try{
            Conversation.ConversationType conversationType = Conversation.ConversationType.setValue(getTargetType());
            if(conversationType == Conversation.ConversationType.GROUP){
                // 群组消息
                msg.setTargetId(getGroupId());
            }else{
                msg.setTargetId(getReceiver());
            }
        }catch(Exception e){
            msg.setTargetId("");
        }

        msg.setObjectName(getClassname());
        return msg;
    }

    public String getSender() {
        return sender;
    }

    public int getTargetType() {
        return targetType;
    }

    public String get_id() {
        return _id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMessage(MessageContent message) {
        this.message = message;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(sender);
        dest.writeString(groupId);
        dest.writeString(receiver);
        dest.writeInt(targetType);
        dest.writeString(classname);
        dest.writeLong(dateTime);
        dest.writeString(content);
        dest.writeString(msgUID);
        dest.writeString(avatar);
        dest.writeString(realName);
        dest.writeParcelable(message,flags);
    }

    public static final Parcelable.Creator<ImMessageItem> CREATOR = new Parcelable.Creator<ImMessageItem>() {

        @Override
        public ImMessageItem createFromParcel(Parcel source) {
            return new ImMessageItem(source);
        }

        @Override
        public ImMessageItem[] newArray(int size) {
            return new ImMessageItem[size];
        }

    };
}
