/*
 * A comment or reply on a post, filled from JSON by fastjson field names and passed between
 * components as a Parcelable; it extends DBFlow's BaseModel. The Parcel constructor and
 * writeToParcel must keep the same field order, since fields are read back purely by position.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 评论
 */
public class Comment extends BaseModel implements Parcelable {

    /**
     * The JSON keys mix snake case (post_id, user_id) with camel case (userName, replyName); each
     * must match the incoming key exactly, or the field keeps its default.
     */
    @JSONField(name = "id")
    private int id;
    @JSONField(name = "post_id")
    private int postId;
    /**
     * Held as a String, while id and postId are ints.
     */
    @JSONField(name = "user_id")
    private String userId;                                                      //评论人id
    @JSONField(name = "reply_user_id")
    private String replyUserId;                                                 //被回复人id
    @JSONField(name = "content")
    private String content;
    /**
     * The key create_time fills replyTime; the text is kept as given, with no date parsing.
     */
    @JSONField(name = "create_time")
    private String replyTime;
    @JSONField(name = "userName")
    private String userName;                                                    //评论人
    @JSONField(name = "replyName")
    private String replyName;                                                   //被回复人
    @JSONField(name = "avatar")
    private String avatar;

    /**
     * A no-argument constructor lets fastjson create an empty instance before setting its fields.
     */
    public Comment() {
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    public Comment(Parcel in) {
        // Reads two ints and then seven strings; changing a type or the order here without the
        // same change in writeToParcel shifts every field read after it.
        id = in.readInt();
        postId = in.readInt();
        userId = in.readString();
        replyUserId = in.readString();
        content = in.readString();
        replyTime = in.readString();
        userName = in.readString();
        replyName = in.readString();
        avatar = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild Comments, and arrays of them, from a Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReplyName() {
        return replyName;
    }

    public void setReplyName(String replyName) {
        this.replyName = replyName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order sets the layout that Comment(Parcel) reads back: id, postId, then userId
        // through avatar.
        dest.writeInt(id);
        dest.writeInt(postId);
        dest.writeString(userId);
        dest.writeString(replyUserId);
        dest.writeString(content);
        dest.writeString(replyTime);
        dest.writeString(userName);
        dest.writeString(replyName);
        dest.writeString(avatar);
    }
}
