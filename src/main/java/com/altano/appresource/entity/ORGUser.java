/*
 * Represents a user: identity strings, an int topManager flag, a list of ORGRole and a list of
 * ORGDepartment, bound from JSON by fastjson and sent between Android components as a Parcelable.
 * When the user is written, each nested role and department writes itself in turn, and when it is
 * read, their own CREATORs rebuild them. The field order in writeToParcel and in the Parcel
 * constructor must stay identical, including where the two lists sit.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ORGUser implements Parcelable {
    @JSONField(name = "userId")
    private String userId;
    @JSONField(name = "userName")
    private String userName;
    @JSONField(name = "topManager")
    private int topManager;
    @JSONField(name = "roles")
    private List<ORGRole> roles;
    @JSONField(name = "departments")
    private List<ORGDepartment> departments;
    @JSONField(name = "mainJobName")
    private String mainJobName;
    @JSONField(name = "avatar")
    private String avatar;

    public ORGUser() {
    }

    /**
     * The order is String, String, int, role list, department list, String, String, the same as
     * writeToParcel.
     */
    public ORGUser(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        topManager = in.readInt();
        // createTypedArrayList rebuilds each element with ORGRole.CREATOR; a list written as null
        // comes back as null, not as an empty list.
        roles = in.createTypedArrayList(ORGRole.CREATOR);
        departments = in.createTypedArrayList(ORGDepartment.CREATOR);
        mainJobName = in.readString();
        avatar = in.readString();
    }

    /**
     * Android reads this field by name when it unparcels an ORGUser; newArray serves typed array
     * allocation.
     */
    public static final Creator<ORGUser> CREATOR = new Creator<ORGUser>() {
        @Override
        public ORGUser createFromParcel(Parcel in) {
            return new ORGUser(in);
        }

        @Override
        public ORGUser[] newArray(int size) {
            return new ORGUser[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public List<ORGDepartment> getDepartments() {
        return departments;
    }

    public String getMainJobName() {
        return mainJobName;
    }

    public List<ORGRole> getRoles() {
        return roles;
    }

    public int getTopManager() {
        return topManager;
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

    public void setDepartments(List<ORGDepartment> departments) {
        this.departments = departments;
    }

    public void setMainJobName(String mainJobName) {
        this.mainJobName = mainJobName;
    }

    public void setRoles(List<ORGRole> roles) {
        this.roles = roles;
    }

    public void setTopManager(int topManager) {
        this.topManager = topManager;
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
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(topManager);
        // writeTypedList writes the list size and then each element's own parcel data, and it
        // writes a null marker for a null list, which the reader turns back into null.
        dest.writeTypedList(roles);
        dest.writeTypedList(departments);
        dest.writeString(mainJobName);
        dest.writeString(avatar);
    }
}
