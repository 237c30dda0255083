/*
 * Records whether a linked or attached table, keyed by slaveId, may be viewed and added to.
 * fastjson reads slaveId from the slave_id key, and the values are parceled as one string and two
 * bytes.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>
 * 关联或附属表的权限
 */

public class SlavePermission implements Parcelable {
    @JSONField(name = "slave_id")
    public String slaveId;
    public boolean access_view;
    public boolean access_add;

    public SlavePermission() {
    }

    /**
     * Reads slaveId, then view, then add, matching writeToParcel; a nonzero byte means true. A
     * null slaveId is written and read back as null.
     */
    public SlavePermission(Parcel in) {
        slaveId = in.readString();
        access_view = in.readByte() != 0;
        access_add = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slaveId);
        dest.writeByte((byte) (access_view ? 1 : 0));
        dest.writeByte((byte) (access_add ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlavePermission> CREATOR = new Creator<SlavePermission>() {
        @Override
        public SlavePermission createFromParcel(Parcel in) {
            return new SlavePermission(in);
        }

        @Override
        public SlavePermission[] newArray(int size) {
            return new SlavePermission[size];
        }
    };

    /**
     * The getters and setters reach the same public fields, so a value set either way is seen by
     * both.
     */
    public String getSlaveId() {
        return slaveId;
    }

    public boolean isAccess_add() {
        return access_add;
    }

    public boolean isAccess_view() {
        return access_view;
    }

    public void setAccess_add(boolean access_add) {
        this.access_add = access_add;
    }

    public void setAccess_view(boolean access_view) {
        this.access_view = access_view;
    }

    public void setSlaveId(String slaveId) {
        this.slaveId = slaveId;
    }
}
