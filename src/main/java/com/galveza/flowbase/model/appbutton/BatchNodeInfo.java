/*
 * Holds an id and a label and passes them through a Parcel. The capitalised field Label is reached
 * through getLabel and setLabel. The Parcel constructor, readFromParcel and writeToParcel all use
 * the order id then Label.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 批量操作节点管理实体
 */
public class BatchNodeInfo implements Parcelable {
    private String id;
    private String Label;

    public BatchNodeInfo() {
    }

    public BatchNodeInfo(Parcel in) {
        id = in.readString();
        Label = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return Label;
    }

    /**
     * Refills this instance in place. It consumes exactly the two strings that writeToParcel
     * wrote, leaving the Parcel positioned at whatever follows them.
     */
    public void readFromParcel(Parcel in) {
        id = in.readString();
        Label = in.readString();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        Label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(Label);
    }

    public static final Creator<BatchNodeInfo> CREATOR = new Creator<BatchNodeInfo>() {
        @Override
        public BatchNodeInfo createFromParcel(Parcel in) {
            return new BatchNodeInfo(in);
        }

        @Override
        public BatchNodeInfo[] newArray(int size) {
            return new BatchNodeInfo[size];
        }
    };


}
