/*
 * Holds a department's id and name plus an AyGroup, and lets the id and name cross Android
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor must stay in
 * step: the two strings are written and read back in the same order, and group takes no part, so a
 * copy rebuilt through CREATOR has group null.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.db.entity.AyGroup;

public class DptGroup implements Parcelable {

    private String departmentId;
    private String departmentName;
    private AyGroup group;

    public DptGroup() {
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public AyGroup getGroup() {
        return group;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setGroup(AyGroup group) {
        this.group = group;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in DptGroup(Parcel); swapping either side
        // silently exchanges id and name in the rebuilt copy.
        parcel.writeString(departmentId);
        parcel.writeString(departmentName);

    }

    public DptGroup(Parcel parcel) {
        this.departmentId = parcel.readString();
        this.departmentName = parcel.readString();
    }

    public static final Creator<DptGroup> CREATOR
            = new Creator<DptGroup>() {
        public DptGroup createFromParcel(Parcel in) {
            return new DptGroup(in);
        }

        public DptGroup[] newArray(int size) {
            return new DptGroup[size];
        }
    };
}
