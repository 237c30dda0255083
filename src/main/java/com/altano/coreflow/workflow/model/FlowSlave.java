/*
 * Carries a slave record's ids, name, key column and item fields. fastjson maps them from the
 * snake_case keys named in each JSONField, and the record can be written to and read from an
 * Android Parcel.
 */
package com.altano.coreflow.workflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class FlowSlave implements Parcelable {

    @JSONField(name = "slave_id")
    public String slaveId;

    @JSONField(name = "master_id")
    public String masterId;

    @JSONField(name = "slave_name")
    public String slaveName;

    @JSONField(name = "slave_key_column")
    public String slaveKeyColumn;

    @JSONField(name = "slave_item_fields")
    public List<Field> list;

    /**
     * Reads in exactly the order writeToParcel writes: four strings, then a typed list of Field
     * built with Field.CREATOR. Changing one order without the other misassigns the fields.
     */
    public FlowSlave(Parcel in) {
        this.slaveId = in.readString();
        this.masterId = in.readString();
        this.slaveName = in.readString();
        this.slaveKeyColumn = in.readString();
        list = in.createTypedArrayList(Field.CREATOR);
    }

    /**
     * Leaves every field null.
     */
    public FlowSlave() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.slaveId);
        dest.writeString(this.masterId);
        dest.writeString(this.slaveName);
        dest.writeString(this.slaveKeyColumn);
        // writeTypedList pairs with createTypedArrayList on the read side; a null list is written
        // as null and read back as null.
        dest.writeTypedList(this.list);
    }

    public static final Creator<FlowSlave> CREATOR = new Creator<FlowSlave>() {
        @Override
        public FlowSlave createFromParcel(Parcel in) {
            return new FlowSlave(in);
        }

        @Override
        public FlowSlave[] newArray(int size) {
            return new FlowSlave[size];
        }
    };
}
