/*
 * Carries a sub-table button's type between Android components as a Parcelable, writing and
 * reading its single string.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button a sub-table row offers (its type, e.g. edit or delete).
 */
public class SlaveDataButtonMode implements Parcelable {

    private String type;

    public SlaveDataButtonMode() {
    }

    /**
     * Reads back in the order writeToParcel writes; a new field must be added to both, in the same
     * position.
     */
    protected SlaveDataButtonMode(Parcel in) {
        type = in.readString();
    }

    /**
     * The Parcelable unmarshalling entry point, which Android looks up by the name CREATOR.
     */
    public static final Creator<SlaveDataButtonMode> CREATOR = new Creator<SlaveDataButtonMode>() {
        @Override
        public SlaveDataButtonMode createFromParcel(Parcel in) {
            return new SlaveDataButtonMode(in);
        }

        @Override
        public SlaveDataButtonMode[] newArray(int size) {
            return new SlaveDataButtonMode[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }
}
