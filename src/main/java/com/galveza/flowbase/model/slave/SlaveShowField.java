/*
 * Names one shown linked field by its table and field identifiers, both plain strings, and parcels
 * them in the order table then field.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 关联自定义字段
 */

public class SlaveShowField implements Parcelable {
    private String table;
    private String field;

    public SlaveShowField() {
    }

    /**
     * The order must stay table then field, as in writeToParcel. Both are strings, so swapping
     * them would silently exchange the two values.
     */
    public SlaveShowField(Parcel in) {
        table = in.readString();
        field = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(table);
        dest.writeString(field);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlaveShowField> CREATOR = new Creator<SlaveShowField>() {
        @Override
        public SlaveShowField createFromParcel(Parcel in) {
            return new SlaveShowField(in);
        }

        @Override
        public SlaveShowField[] newArray(int size) {
            return new SlaveShowField[size];
        }
    };

    public String getField() {
        return field;
    }

    public String getTable() {
        return table;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setTable(String table) {
        this.table = table;
    }
}
