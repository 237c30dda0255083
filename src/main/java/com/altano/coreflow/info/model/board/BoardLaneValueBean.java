/*
 * Holds one table, field and value triple of strings, used by BoardLaneBean as the items of its
 * value list. It is Parcelable so those lists survive being passed through a Parcel.
 */
package com.altano.coreflow.info.model.board;

import android.os.Parcel;
import android.os.Parcelable;

public class BoardLaneValueBean implements Parcelable {

    private String table;
    private String field;
    private String value;

    public BoardLaneValueBean() {
    }

    /**
     * Reads table, field and value in the order writeToParcel writes them; a string that was null
     * when written comes back null.
     */
    public BoardLaneValueBean(Parcel in) {
        table = in.readString();
        field = in.readString();
        value = in.readString();
    }

    /**
     * BoardLaneBean uses this creator when it rebuilds its value list from a Parcel.
     */
    public static final Creator<BoardLaneValueBean> CREATOR = new Creator<BoardLaneValueBean>() {
        @Override
        public BoardLaneValueBean createFromParcel(Parcel in) {
            return new BoardLaneValueBean(in);
        }

        @Override
        public BoardLaneValueBean[] newArray(int size) {
            return new BoardLaneValueBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getField() {
        return field;
    }

    public String getTable() {
        return table;
    }

    public String getValue() {
        return value;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setValue(String value) {
        this.value = value;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(table);
        dest.writeString(field);
        dest.writeString(value);
    }
}
