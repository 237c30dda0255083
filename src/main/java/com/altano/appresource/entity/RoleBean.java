/*
 * A person record with a user id, name, avatar, main job name, current category id and a checked
 * flag, parcelled field by field. It is the element type of RGBaseItem's black list. Its equals
 * treats a RoleBean and an RGRoleItem with the same user id as equal, matching RGRoleItem.equals.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class RoleBean implements Parcelable {

    private String userId;
    private String userName;
    private String avatar;
    private String mainJobName;
    private String currentCategoryId;

    private boolean isChecked;

    public RoleBean() {

    }

    /**
     * Example: a RoleBean with userId "u1" equals an RGRoleItem with userId "u1", and the reverse
     * holds too, so contains and indexOf work on lists of either type. A null userId here throws
     * NullPointerException, and other types fall back to Object identity.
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
            return super.equals(obj);
        }
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCurrentCategoryId() {
        return currentCategoryId;
    }

    public String getMainJobName() {
        return mainJobName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setCurrentCategoryId(String currentCategoryId) {
        this.currentCategoryId = currentCategoryId;
    }

    public void setMainJobName(String mainJobName) {
        this.mainJobName = mainJobName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings then one byte, in the order the Parcel constructor reads them. Changing
        // either side alone shifts every later field.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.avatar);
        dest.writeString(this.mainJobName);
        dest.writeString(this.currentCategoryId);
        // isChecked goes out as 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public RoleBean(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.avatar = in.readString();
        this.mainJobName = in.readString();
        this.currentCategoryId = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RoleBean> CREATOR = new Parcelable
            .Creator<RoleBean>() {
        @Override
        public RoleBean createFromParcel(Parcel source) {
            return new RoleBean(source);
        }

        @Override
        public RoleBean[] newArray(int size) {
            return new RoleBean[size];
        }
    };
}
