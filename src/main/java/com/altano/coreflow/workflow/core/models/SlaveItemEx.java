/*
 * Parcelable model of one slave row: the row id, the slave's id, name and key column, and the
 * FieldEx fields in that row. Reading from a Parcel mirrors writeToParcel field for field.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Use for data com.galveza.flowbase.model.slave.Slave.
 */

public class SlaveItemEx implements Parcelable {
    /**
     * fastjson maps this to the slave_item_id key instead of id.
     */
    @JSONField(name = "slave_item_id")
    public String id;
    public String slaveId;
    public String slaveName;
    public String slaveKeyColumn;
    /**
     * Stored under the slave_item_fields key in JSON and parcelled through FieldEx.CREATOR.
     */
    @JSONField(name = "slave_item_fields")
    public List<FieldEx> fields;

    public SlaveItemEx() {}

   public SlaveItemEx(Parcel in) {
        id = in.readString();
        slaveId = in.readString();
        slaveName = in.readString();
        slaveKeyColumn = in.readString();
        fields = in.createTypedArrayList(FieldEx.CREATOR);
    }

    public static final Creator<SlaveItemEx> CREATOR = new Creator<SlaveItemEx>() {
        @Override
        public SlaveItemEx createFromParcel(Parcel in) {
            return new SlaveItemEx(in);
        }

        @Override
        public SlaveItemEx[] newArray(int size) {
            return new SlaveItemEx[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(slaveId);
        dest.writeString(slaveName);
        dest.writeString(slaveKeyColumn);
        dest.writeTypedList(fields);
    }
}
