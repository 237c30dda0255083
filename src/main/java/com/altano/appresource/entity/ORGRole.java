/*
 * Holds a role name and a top department id, bound from JSON and parcelled so it can be nested
 * inside ORGUser's role list. Its parcel layout is one String followed by one int.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ORGRole implements Parcelable {
    @JSONField(name = "roleName")
    private String roleName;
    @JSONField(name = "topDepartmentId")
    private int topDepartmentId;

    public ORGRole() {
    }

    /**
     * Must read roleName and then topDepartmentId to mirror writeToParcel; swapping the two would
     * read the int bytes as a string.
     */
    public ORGRole(Parcel in) {
        roleName = in.readString();
        topDepartmentId = in.readInt();
    }

    public String getRoleName() {
        return roleName;
    }

    public int getTopDepartmentId() {
        return topDepartmentId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setTopDepartmentId(int topDepartmentId) {
        this.topDepartmentId = topDepartmentId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roleName);
        dest.writeInt(topDepartmentId);
    }

    /**
     * ORGUser passes this CREATOR to createTypedArrayList so that each role in its list is rebuilt
     * through the Parcel constructor above.
     */
    public static final Creator<ORGRole> CREATOR = new Creator<ORGRole>() {
        @Override
        public ORGRole createFromParcel(Parcel in) {
            return new ORGRole(in);
        }

        @Override
        public ORGRole[] newArray(int size) {
            return new ORGRole[size];
        }
    };
}
