/*
 * A row for entries outside any group, whose type() is UNGROUP_TYPE, adding a roles string to the
 * base fields.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RGUnGroupItem extends RGBaseItem {

    private String roles;

    public RGUnGroupItem() {
    }

    public String getRoles() {
        return roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    @Override
    public int type() {
        return UNGROUP_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // roles is appended after the base fields and read last in the Parcel constructor. Any new
        // field must be added at the same position on both sides.
        super.writeToParcel(dest, flags);
        dest.writeString(this.roles);
    }

    public RGUnGroupItem(Parcel in) {
        super(in);
        this.roles = in.readString();
    }

    public static final Parcelable.Creator<RGUnGroupItem> CREATOR = new Parcelable.Creator<RGUnGroupItem>() {
        @Override
        public RGUnGroupItem createFromParcel(Parcel source) {
            return new RGUnGroupItem(source);
        }

        @Override
        public RGUnGroupItem[] newArray(int size) {
            return new RGUnGroupItem[size];
        }
    };
}
