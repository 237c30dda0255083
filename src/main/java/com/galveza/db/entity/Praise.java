/*
 * Stores one praise record for a post. The fastjson JSONField names map JSON keys such as post_id
 * and create_time onto the Java fields, and the Parcel constructor paired with writeToParcel lets
 * the object be passed between Android components. It extends BaseModel, and PostItem_Table hands
 * collections of it to the Praise model adapter.
 */
package com.galveza.db.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 点赞
 */
public class Praise extends BaseModel implements Parcelable {

    @JSONField(name = "id")
    private int id;
    @JSONField(name = "post_id")
    private int postId;
    @JSONField(name = "user_id")
    private String userId;
    /**
     * The JSON key userName fills praiseName and create_time fills praiseTime, so these Java names
     * differ from their keys.
     */
    @JSONField(name = "userName")
    private String praiseName;
    @JSONField(name = "create_time")
    private String praiseTime;
    @JSONField(name = "avatar")
    private String avatar;

    public Praise() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them: two ints, then four strings.
     * Changing one order without the other scrambles the values.
     */
    public Praise(Parcel in) {
        id = in.readInt();
        postId = in.readInt();
        userId = in.readString();
        praiseName = in.readString();
        praiseTime = in.readString();
        avatar = in.readString();
    }

    public static final Creator<Praise> CREATOR = new Creator<Praise>() {
        @Override
        public Praise createFromParcel(Parcel in) {
            return new Praise(in);
        }

        @Override
        public Praise[] newArray(int size) {
            return new Praise[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public int getPostId() {
        return postId;
    }

    public String getPraiseName() {
        return praiseName;
    }

    public String getPraiseTime() {
        return praiseTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public void setPraiseName(String praiseName) {
        this.praiseName = praiseName;
    }

    public void setPraiseTime(String praiseTime) {
        this.praiseTime = praiseTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(postId);
        dest.writeString(userId);
        dest.writeString(praiseName);
        dest.writeString(praiseTime);
        dest.writeString(avatar);
    }
}
