/*
 * A person row of the tree, identified by user id, with an avatar, a user name and its own group
 * id. It declares a private groupId and overrides getGroupId and setGroupId to use it, so those
 * calls leave the inherited groupId field untouched. equals matches by user id against another
 * RGRoleItem or a RoleBean, so a role row can be found in RoleBean lists such as the black list.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class RGRoleItem extends RGBaseItem implements Parcelable {


    private String userId;
    private String avatar;
    private String userName;
    private String groupId;

    public RGRoleItem() {
    }

    /**
     * userId must be non-null on this side, or the comparison throws. Any other type, including
     * null, falls back to identity.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof RGRoleItem) {
            RGRoleItem item = (RGRoleItem) obj;
            return getUserId().equals(item.getUserId());
        } else if (obj instanceof RoleBean) {
            RoleBean roleBean = (RoleBean) obj;
            return getUserId().equals(roleBean.getUserId());
        } else {
            return this == obj;
        }
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int type() {
        // Returns 0, the same value as GROUP_TYPE.
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is the base fields, then userId, avatar, userName and groupId, and the
        // Parcel constructor reads them back in that order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.userId);
        dest.writeString(this.avatar);
        dest.writeString(this.userName);
        dest.writeString(this.groupId);
    }

    public RGRoleItem(Parcel in) {
        super(in);
        this.userId = in.readString();
        this.avatar = in.readString();
        this.userName = in.readString();
        this.groupId = in.readString();
    }

    public static final Parcelable.Creator<RGRoleItem> CREATOR = new Parcelable
            .Creator<RGRoleItem>() {
        @Override
        public RGRoleItem createFromParcel(Parcel source) {
            return new RGRoleItem(source);
        }

        @Override
        public RGRoleItem[] newArray(int size) {
            return new RGRoleItem[size];
        }
    };
}
