/*
 * Describes one linked table attached to a flow. fastjson fills it from JSON through the JSONField
 * key names, and Android components pass it around as a Parcelable. It nests SlaveShowField
 * entries, an optional SortField and a list of SlaveItem rows, and each of these parcels itself
 * through its own CREATOR or class loader. The Parcel constructor and writeToParcel must list the
 * same seventeen values in the same order.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表对象
 */

public class Slave implements Parcelable {

    public String slaveType;
    @JSONField(name = "slave_id")
    public String slaveId;

    @JSONField(name = "slave_name")
    public String slaveName;
    /**
     * 关联的对应的key
     */
    @JSONField(name = "slave_key_column")
    public String slave_key;
    /**
     * 是否在发起创建流程时，必填
     */
    public boolean required;
    public boolean display;
    /**
     * 是否需要展示
     */
    @JSONField(name = "access_view")
    public boolean needDiaplay;
    /**
     * 是否可以添加
     */
    @JSONField(name = "access_add")
    public boolean isAdd = false;
    public String childType = "";
    /**
     * 关联表的应用ID
     */
    public String childAppId = "";
    public String childIcon = "";
    /**
     * 其他关联流程
     */
    public ArrayList<String> wf_tables = new ArrayList<>();
    /**
     * 显示的自定义字段列表
     */
    public List<String> showFields = new ArrayList<>();
    /**
     * 关联字段列表
     */
    public List<SlaveShowField> associateShowFieldList = new ArrayList<>();
    /**
     * 颜色
     */
    public String color = "";

    /**
     * 绑定数据
     */
    @JSONField(name = "list")
    public List<SlaveItem> slaveItems;

    /**
     * Unlike the public fields, this one is private behind a getter and setter. It may stay null,
     * and writeParcelable and readParcelable carry a null through as null.
     */
    private SortField sortField;

    public SortField getSortField() {
        return sortField;
    }

    public void setSortField(SortField sortField) {
        this.sortField = sortField;
    }

    public Slave() {
    }

    /**
     * The string and typed lists are filled in place here. Field initializers run before this
     * body, so readStringList and readTypedList append into the empty lists created above rather
     * than replacing them.
     */
    public Slave(Parcel in) {
        slaveType = in.readString();
        slaveId = in.readString();
        slaveName = in.readString();
        slave_key = in.readString();
        required = in.readByte() != 0;
        display = in.readByte() != 0;
        needDiaplay = in.readByte() != 0;
        isAdd = in.readByte() != 0;
        childType = in.readString();
        childAppId = in.readString();
        childIcon = in.readString();
        in.readStringList(wf_tables);
        in.readStringList(showFields);
        in.readTypedList(associateShowFieldList, SlaveShowField.CREATOR);
        color = in.readString();
        sortField = in.readParcelable(SortField.class.getClassLoader());
        // createTypedArrayList builds a new list, so slaveItems is replaced rather than filled. A
        // null list written by writeTypedList comes back as null.
        slaveItems = in.createTypedArrayList(SlaveItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(slaveType);
        dest.writeString(slaveId);
        dest.writeString(slaveName);
        dest.writeString(slave_key);
        dest.writeByte((byte) (required ? 1 : 0));
        dest.writeByte((byte) (display ? 1 : 0));
        dest.writeByte((byte) (needDiaplay ? 1 : 0));
        dest.writeByte((byte) (isAdd ? 1 : 0));
        dest.writeString(childType);
        dest.writeString(childAppId);
        dest.writeString(childIcon);
        dest.writeStringList(wf_tables);
        dest.writeStringList(showFields);
        dest.writeTypedList(associateShowFieldList);
        dest.writeString(color);
        // The flags are passed on, so the nested SortField is written with the same flags as this
        // object.
        dest.writeParcelable(sortField, flags);
        dest.writeTypedList(slaveItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Slave> CREATOR = new Creator<Slave>() {
        @Override
        public Slave createFromParcel(Parcel in) {
            return new Slave(in);
        }

        @Override
        public Slave[] newArray(int size) {
            return new Slave[size];
        }
    };


}
