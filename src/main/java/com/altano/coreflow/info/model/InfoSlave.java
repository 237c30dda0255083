/*
 * Holds one slave definition, mapped from JSON by fastjson through the JSONField names and passed
 * between Android components as a Parcelable. The Parcel constructor reads values in the same
 * order writeToParcel writes them, and CREATOR rebuilds instances from that stream.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class InfoSlave implements Parcelable {
    @JSONField(name="slave_id")
    public String slaveId;
    @JSONField(name="slave_name")
    public String slaveName;
    @JSONField(name="slave_key_column")
    public String slaveKeyColumn;
    @JSONField(name="slave_item_fields")
    public List<Field> list;
    @JSONField(name="fields")
    public List<String> fields;

    public InfoSlave() {
    }

    /**
     * Must read the five values in exactly the order writeToParcel writes them; reordering either
     * side shifts every later value into the wrong field.
     */
    public InfoSlave(Parcel in) {
        slaveId = in.readString();
        slaveName = in.readString();
        slaveKeyColumn = in.readString();
        list = in.createTypedArrayList(Field.CREATOR);
        fields = in.createStringArrayList();
    }

    public static final Creator<InfoSlave> CREATOR = new Creator<InfoSlave>() {
        @Override
        public InfoSlave createFromParcel(Parcel in) {
            return new InfoSlave(in);
        }

        @Override
        public InfoSlave[] newArray(int size) {
            return new InfoSlave[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slaveId);
        dest.writeString(slaveName);
        dest.writeString(slaveKeyColumn);
        dest.writeTypedList(list);
        dest.writeStringList(fields);
    }
}
