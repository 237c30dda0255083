/*
 * Describes one department with an id, a name, a parent id and a level; it is bound from JSON by
 * fastjson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the four values in one fixed order (int, String, int, int), because a Parcel is
 * read back by position, not by name.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ORGDepartment implements Parcelable {
    @JSONField(name = "departmentId")
    private int departmentId;
    @JSONField(name = "departmentName")
    private String departmentName;
    @JSONField(name = "departmentParentId")
    private int departmentParentId;
    @JSONField(name = "departmentLevel")
    private int departmentLevel;

    /**
     * Empty constructor for building an instance that is then filled through the setters, as JSON
     * binding does.
     */
    public ORGDepartment() {

    }

    /**
     * Reads in exactly the order writeToParcel wrote; a new field must be added at the same
     * position in both methods or every later value is misread.
     */
    public ORGDepartment(Parcel in) {
        departmentId = in.readInt();
        departmentName = in.readString();
        departmentParentId = in.readInt();
        departmentLevel = in.readInt();
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public int getDepartmentLevel() {
        return departmentLevel;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public int getDepartmentParentId() {
        return departmentParentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentLevel(int departmentLevel) {
        this.departmentLevel = departmentLevel;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentParentId(int departmentParentId) {
        this.departmentParentId = departmentParentId;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(departmentId);
        dest.writeString(departmentName);
        dest.writeInt(departmentParentId);
        dest.writeInt(departmentLevel);
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, and ORGUser
     * uses it to restore its department list; newArray lets the framework allocate typed arrays.
     */
    public static final Creator<ORGDepartment> CREATOR = new Creator<ORGDepartment>() {
        @Override
        public ORGDepartment createFromParcel(Parcel in) {
            return new ORGDepartment(in);
        }

        @Override
        public ORGDepartment[] newArray(int size) {
            return new ORGDepartment[size];
        }
    };
}
