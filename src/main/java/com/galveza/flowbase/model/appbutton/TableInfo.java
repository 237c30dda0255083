/*
 * Holds a table's id, name and slave-table flag, which are mapped from JSON and passed through a
 * Parcel; InfoAppButtonBean uses it for both current_table and source_table.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TableInfo implements Parcelable {
    /**
     * fastjson maps the JSON keys id and title onto tableId and tableName, so JSON input must use
     * those short keys.
     */
    @JSONField(name = "id")
    private String tableId;
    @JSONField(name = "title")
    private String tableName;

    private boolean isSlaveTable;

    public TableInfo() {

    }

    public TableInfo(Parcel in) {
        tableId = in.readString();
        tableName = in.readString();
        // writeToParcel stores the flag as one byte; any non-zero value reads back as true.
        isSlaveTable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isSlaveTable() {
        return isSlaveTable;
    }

    public void setSlaveTable(boolean slaveTable) {
        isSlaveTable = slaveTable;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tableId);
        dest.writeString(tableName);
        dest.writeByte((byte) (isSlaveTable ? 1 : 0));
    }

    public static final Creator<TableInfo> CREATOR = new Creator<TableInfo>() {
        @Override
        public TableInfo createFromParcel(Parcel in) {
            return new TableInfo(in);
        }

        @Override
        public TableInfo[] newArray(int size) {
            return new TableInfo[size];
        }
    };
}
