/*
 * Parcelable pair of an operation code and a name describing one action on a label.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoLabelOperateModel implements Parcelable {

    private int type;
    private String name;
    /**
     * Operation codes 1 to 4. The no-arg constructor leaves type at 0, which matches none of them.
     */
    public final static int TYPE_SET_DEFAULT = 1;
    public final static int TYPE_CANCEL_DEFAULT = 2;
    public final static int TYPE_RENAME = 3;
    public final static int TYPE_DELETE = 4;


    public InfoLabelOperateModel() {
    }

    public InfoLabelOperateModel(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InfoLabelOperateModel(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    public static final Creator<InfoLabelOperateModel> CREATOR = new Creator<InfoLabelOperateModel>() {
        @Override
        public InfoLabelOperateModel createFromParcel(Parcel in) {
            return new InfoLabelOperateModel(in);
        }

        @Override
        public InfoLabelOperateModel[] newArray(int size) {
            return new InfoLabelOperateModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }

    /**
     * Refills an existing instance in the same order the Parcel constructor reads, type then name,
     * so it only works on data written by writeToParcel.
     */
    public void readFromParcel(Parcel dest) {
        type = dest.readInt();
        name = dest.readString();
    }
}
