/*
 * One bound data row of a linked table: its ids, its field list, its permission, its buttons, its
 * flow and linked-table data, and a disable flag held as an int. It is filled from JSON by the
 * JSONField key names and copied through a Parcel, with each child type nested through its own
 * CREATOR or class loader.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.FlowData;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.slave.assciate.AssociateItemData;

import java.util.List;

/**
 * 绑定数据详细字段
 */

public class SlaveItem implements Parcelable {
    @JSONField(name = "slave_item_id")
    public String id;
    public String slaveId;
    public String slaveName;
    public String slaveKeyColumn;
    /**
     * 附属表字段
     */
    @JSONField(name = "slave_item_fields")
    public List<Field> fields;

    /**
     * 权限
     */
    @JSONField(name = "slave_item_premission")
    public SlaveItemPermission slaveItemPermission;
    /**
     * 按钮
     */
    @JSONField(name = "data_button")
    public List<SlaveDataButtonMode> slaveDataButtonModes;

    /**
     * 流程信息
     */
    public FlowData flowData;

    /**
     * 关联表数据
     */
    public AssociateItemData associateData;
    /**
     * 是否禁用添加修改
     */
    @JSONField(name = "disable")
    public int disable;

    /**
     * The order here mirrors writeToParcel: four strings, the fields list, the permission, the
     * buttons list, flowData, associateData, then disable. Any mismatch would misread every value
     * after it.
     */
    public SlaveItem(Parcel in) {
        id = in.readString();
        slaveId = in.readString();
        slaveName = in.readString();
        slaveKeyColumn = in.readString();
        // createTypedArrayList returns a fresh list, or null when a null list was written. So
        // fields and slaveDataButtonModes can be null after unparceling.
        fields = in.createTypedArrayList(Field.CREATOR);
        slaveItemPermission = in.readParcelable(SlaveItemPermission.class.getClassLoader());
        slaveDataButtonModes = in.createTypedArrayList(SlaveDataButtonMode.CREATOR);
        flowData = in.readParcelable(FlowData.class.getClassLoader());
        associateData = in.readParcelable(AssociateItemData.class.getClassLoader());
        disable = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(slaveId);
        dest.writeString(slaveName);
        dest.writeString(slaveKeyColumn);
        dest.writeTypedList(fields);
        dest.writeParcelable(slaveItemPermission, flags);
        dest.writeTypedList(slaveDataButtonModes);
        dest.writeParcelable(flowData, flags);
        dest.writeParcelable(associateData, flags);
        dest.writeInt(disable);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default: all references are null and disable is 0.
     */
    public SlaveItem() {

    }

    public static final Creator<SlaveItem> CREATOR = new Creator<SlaveItem>() {
        @Override
        public SlaveItem createFromParcel(Parcel in) {
            return new SlaveItem(in);
        }

        @Override
        public SlaveItem[] newArray(int size) {
            return new SlaveItem[size];
        }
    };

}
