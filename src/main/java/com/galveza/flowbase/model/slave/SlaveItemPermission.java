/*
 * Carries the view, edit and delete rights granted on one bound data row. They are public booleans
 * with matching getters and setters, and are parceled as three bytes.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 绑定数据的权限
 */

public class SlaveItemPermission implements Parcelable {
    public boolean access_view;
    public boolean access_edit;
    public boolean access_delete;

    public SlaveItemPermission() {
    }

    /**
     * Each flag is one byte, and any nonzero byte reads as true. The order view, edit, delete must
     * match writeToParcel, because the bytes carry no field names.
     */
    public SlaveItemPermission(Parcel in) {
        access_view = in.readByte() != 0;
        access_edit = in.readByte() != 0;
        access_delete = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (access_view ? 1 : 0));
        dest.writeByte((byte) (access_edit ? 1 : 0));
        dest.writeByte((byte) (access_delete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlaveItemPermission> CREATOR = new Creator<SlaveItemPermission>() {
        @Override
        public SlaveItemPermission createFromParcel(Parcel in) {
            return new SlaveItemPermission(in);
        }

        @Override
        public SlaveItemPermission[] newArray(int size) {
            return new SlaveItemPermission[size];
        }
    };

    /**
     * The accessors keep the underscore field names, so their bean property names are
     * access_delete, access_edit and access_view as well.
     */
    public boolean isAccess_delete() {
        return access_delete;
    }

    public boolean isAccess_edit() {
        return access_edit;
    }

    public boolean isAccess_view() {
        return access_view;
    }

    public void setAccess_delete(boolean access_delete) {
        this.access_delete = access_delete;
    }

    public void setAccess_edit(boolean access_edit) {
        this.access_edit = access_edit;
    }

    public void setAccess_view(boolean access_view) {
        this.access_view = access_view;
    }
}
