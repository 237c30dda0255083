/*
 * Holds a table id, a text string and a slave-table flag, and passes them through a Parcel;
 * InfoAppButtonBean nests it as linkTable.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoLinkTable implements Parcelable {

    private String id;
    private String text;
    private boolean isSlaveTable;

    public InfoLinkTable() {

    }

    public InfoLinkTable(Parcel in) {
        id = in.readString();
        text = in.readString();
        // The flag travels as one byte written by writeToParcel, 1 for true and 0 for false; any
        // non-zero byte reads as true.
        isSlaveTable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSlaveTable() {
        return isSlaveTable;
    }

    public void setSlaveTable(boolean slaveTable) {
        isSlaveTable = slaveTable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, text, flag must match the Parcel constructor.
        dest.writeString(id);
        dest.writeString(text);
        dest.writeByte((byte) (isSlaveTable ? 1 : 0));
    }

    public static final Creator<InfoLinkTable> CREATOR = new Creator<InfoLinkTable>() {
        @Override
        public InfoLinkTable createFromParcel(Parcel in) {
            return new InfoLinkTable(in);
        }

        @Override
        public InfoLinkTable[] newArray(int size) {
            return new InfoLinkTable[size];
        }
    };
}
