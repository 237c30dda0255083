/*
 * Describes the sub-workflow part of a node: the sub app and table it points to, the fields to
 * show and its list of sub-workflow items, mapped from JSON keys by fastjson annotations. Node
 * parcels it through writeParcelable. Its own Parcel constructor and writeToParcel must keep the
 * same order, which differs from declaration order because entId goes last.
 */
package com.galveza.flowbase.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.slave.SlaveShowField;

import java.util.ArrayList;
import java.util.List;

public class SubFlowNode implements Parcelable {

    public static final Creator<SubFlowNode> CREATOR = new Creator<SubFlowNode>() {
        @Override
        public SubFlowNode createFromParcel(Parcel source) {
            return new SubFlowNode(source);
        }

        @Override
        public SubFlowNode[] newArray(int size) {
            return new SubFlowNode[size];
        }
    };

    /**
     * Each JSONField name maps a snake_case JSON key to a camelCase field, so module fills appType
     * and fields fills showFields.
     */
    @JSONField(name = "ent_id")
    private String entId;

    @JSONField(name = "sub_app_id")
    private String appId;

    @JSONField(name = "sub_app_name")
    private String appName;

    @JSONField(name = "module")
    private String appType;


    @JSONField(name = "table_id")
    private String tableId;

    @JSONField(name = "fields")
    private List<SlaveShowField> showFields = new ArrayList<>();

    /**
     * Has no JSONField annotation and starts null, unlike showFields, which starts as an empty
     * list.
     */
    private List<SubflowNodeItemModel> subflowList;

    private boolean isExpand;

    public SubFlowNode() {
        
    }

    /**
     * Reads appId first and entId last, matching writeToParcel. isExpand comes back from an int
     * and is true only for 1. Typed lists written as null come back null, so showFields can be
     * null after a round trip.
     */
    public SubFlowNode(Parcel in) {
        this.appId = in.readString();
        this.appName = in.readString();
        this.appType = in.readString();
        this.tableId = in.readString();
        this.showFields = in.createTypedArrayList(SlaveShowField.CREATOR);
        this.subflowList = in.createTypedArrayList(SubflowNodeItemModel.CREATOR);
        this.isExpand = in.readInt() == 1;
        this.entId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.appType);
        dest.writeString(this.tableId);
        dest.writeTypedList(this.showFields);
        dest.writeTypedList(this.subflowList);
        // Stored as an int, 1 or 0, not as a byte, so the reader must use readInt.
        dest.writeInt(this.isExpand ? 1 : 0);
        dest.writeString(this.entId);

    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppType() {
        return appType;
    }

    public String getEntId() {
        return entId;
    }

    /**
     * Returns the live list, so adding to it changes this object.
     */
    public List<SlaveShowField> getShowFields() {
        return showFields;
    }

    public List<SubflowNodeItemModel> getSubflowList() {
        return subflowList;
    }

    public String getTableId() {
        return tableId;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setShowFields(List<SlaveShowField> showFields) {
        this.showFields = showFields;
    }

    public void setSubflowList(List<SubflowNodeItemModel> subflowList) {
        this.subflowList = subflowList;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
