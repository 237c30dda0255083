/*
 * Groups app entries under one menu: an id, a name, a notice count and a list of
 * AppCenterAppItemEntity children. Instances are built by fastjson from the menu list in
 * AppCenterApi.loadAppCenterMenus and passed between components as a Parcelable.
 */
package com.galveza.appcenter.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AppCenterMenuEntity implements Parcelable {

    /**
     * Unlike AppCenterAppItemEntity, no JSONField annotations are used, so fastjson binds these
     * fields by property name through the setters. id and name have no default and stay null until
     * set.
     */
    private String id;
    private String name;
    private int noticeNum=0;
    private List<AppCenterAppItemEntity> children;

    public AppCenterMenuEntity() {
    }

    /**
     * Reads fields in the same order as writeToParcel. The children list is rebuilt with
     * AppCenterAppItemEntity.CREATOR and stays null if null was written.
     */
    public AppCenterMenuEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.noticeNum = in.readInt();
        this.children = in.createTypedArrayList(AppCenterAppItemEntity.CREATOR);
    }

    public List<AppCenterAppItemEntity> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setChildren(List<AppCenterAppItemEntity> children) {
        this.children = children;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    @Override
    public String toString() {
        return "AppCenterMenuEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", noticeNum=" + noticeNum +
                ", children=" + children +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.noticeNum);
        dest.writeTypedList(this.children);
    }

    public static final Creator<AppCenterMenuEntity> CREATOR = new Creator<AppCenterMenuEntity>() {
        @Override
        public AppCenterMenuEntity createFromParcel(Parcel source) {
            return new AppCenterMenuEntity(source);
        }

        @Override
        public AppCenterMenuEntity[] newArray(int size) {
            return new AppCenterMenuEntity[size];
        }
    };
}
