/*
 * Holds one sub-workflow item: ids for the item, its workflow version and its workflow, a title
 * and a label, who created it and when, a definition node key, and the item's field values as
 * SlaveItemField objects. SubFlowNode carries a list of these through its own Parcel code, which
 * calls CREATOR here for each element. All nine strings and then the field list are written and
 * read in declaration order. A field added on one side must be added on the other at the same
 * position.
 */
package com.galveza.flowbase.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.slave.SlaveItemField;

import java.util.List;

public class SubflowNodeItemModel implements Parcelable {

    /**
     * Used by createTypedArrayList in SubFlowNode to rebuild each element; newArray only
     * allocates.
     */
    public static final Creator<SubflowNodeItemModel> CREATOR = new Creator<SubflowNodeItemModel>() {
        @Override
        public SubflowNodeItemModel createFromParcel(Parcel source) {
            return new SubflowNodeItemModel(source);
        }

        @Override
        public SubflowNodeItemModel[] newArray(int size) {
            return new SubflowNodeItemModel[size];
        }
    };

    private String  id;
    private String  version_id;
    private String  workflow_id;
    private String  workflow_title;
    private String  label;
    /**
     * created_at is kept as a plain string, and nothing in this class parses it into a date.
     */
    private String  created_at;
    private String  created_by;
    private String  created_by_id;
    private String  definition_node_key;

    /**
     * Starts null, and stays null after a Parcel round trip if it was null when written.
     */
    private List<SlaveItemField> itemFieldList;

    public SubflowNodeItemModel() {

    }

    /**
     * Reads the nine strings in declaration order, then the field list through
     * SlaveItemField.CREATOR; any string written as null comes back null.
     */
    public SubflowNodeItemModel(Parcel in) {
        this.id = in.readString();
        this.version_id = in.readString();
        this.workflow_id = in.readString();
        this.workflow_title = in.readString();
        this.label = in.readString();
        this.created_at = in.readString();
        this.created_by = in.readString();
        this.created_by_id = in.readString();
        this.definition_node_key = in.readString();
        this.itemFieldList = in.createTypedArrayList(SlaveItemField.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.version_id);
        dest.writeString(this.workflow_id);
        dest.writeString(this.workflow_title);
        dest.writeString(this.label);
        dest.writeString(this.created_at);
        dest.writeString(this.created_by);
        dest.writeString(this.created_by_id);
        dest.writeString(this.definition_node_key);
        // Written last, after all the strings, to match the read order in the Parcel constructor.
        dest.writeTypedList(this.itemFieldList);
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_by_id() {
        return created_by_id;
    }

    public String getDefinition_node_key() {
        return definition_node_key;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change this item.
     */
    public List<SlaveItemField> getItemFieldList() {
        return itemFieldList;
    }

    public String getLabel() {
        return label;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getWorkflow_id() {
        return workflow_id;
    }

    public String getWorkflow_title() {
        return workflow_title;
    }

    public void setCreated_at(String created_at) {

        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {

        this.created_by = created_by;
    }

    public void setCreated_by_id(String created_by_id) {

        this.created_by_id = created_by_id;
    }

    public void setDefinition_node_key(String definition_node_key) {

        this.definition_node_key = definition_node_key;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setItemFieldList(List<SlaveItemField> itemFieldList) {

        this.itemFieldList = itemFieldList;
    }

    public void setLabel(String label) {

        this.label = label;
    }

    public void setVersion_id(String version_id) {

        this.version_id = version_id;
    }

    public void setWorkflow_id(String workflow_id) {

        this.workflow_id = workflow_id;
    }

    public void setWorkflow_title(String workflow_title) {

        this.workflow_title = workflow_title;
    }

}
