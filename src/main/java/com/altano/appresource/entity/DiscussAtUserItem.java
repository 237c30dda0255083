/*
 * User entry for the search list; fastjson binds it from JSON, and it travels between components
 * as a Parcelable. It always reports the user type code. Two entries are equal when user id and
 * real name match, so avatar, job, IM id and checked state do not affect lookups in lists or sets.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

public class DiscussAtUserItem extends BaseDiscusAtSearchItem implements Parcelable {
    /**
     * JSON keys are mapped explicitly: imUserId feeds imId and mainJobName feeds mainJob, so
     * renaming these fields does not change the JSON keys the class expects.
     */
    @JSONField(name = "user_id")
    private String userId;
    @JSONField(name = "real_name")
    private String realName;
    @JSONField(name = "avatar")
    private String avatar;
    @JSONField(name = "imUserId")
    private String imId;
    @JSONField(name = "mainJobName")
    private String mainJob;

    public DiscussAtUserItem() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImId() {
        return imId;
    }

    public String getMainJob() {
        return mainJob;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setImId(String imId) {
        this.imId = imId;
    }

    public void setMainJob(String mainJob) {
        this.mainJob = mainJob;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    @Override
    public int getItemType() {
        return USER_ITEM_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.realName);
        dest.writeString(this.avatar);
        dest.writeString(this.imId);
        dest.writeString(this.mainJob);
    }

    public DiscussAtUserItem(Parcel in) {
        this.userId = in.readString();
        this.realName = in.readString();
        this.avatar = in.readString();
        this.imId = in.readString();
        this.mainJob = in.readString();
    }

    public static final Creator<DiscussAtUserItem> CREATOR = new Creator<DiscussAtUserItem>() {
        @Override
        public DiscussAtUserItem createFromParcel(Parcel source) {
            return new DiscussAtUserItem(source);
        }

        @Override
        public DiscussAtUserItem[] newArray(int size) {
            return new DiscussAtUserItem[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiscussAtUserItem)) {
            return false;
        }
        DiscussAtUserItem discussAtUserItem = (DiscussAtUserItem) obj;
        return getUserId().equals(discussAtUserItem.getUserId())
                && getRealName().equals(discussAtUserItem.getRealName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getUserId(),getRealName());
    }
}
