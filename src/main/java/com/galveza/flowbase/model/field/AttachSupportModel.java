/*
 * Parcelable holder for a table id, a field id and a list of strings. The Parcel constructor reads
 * the three back in the order writeToParcel writes them. Adding a member means changing both
 * places together, or later values are read from the wrong position.
 */
package com.galveza.flowbase.model.field;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AttachSupportModel implements Parcelable {

    private String tableId;
    private String fieldId;
    private List<String> supports;

    public AttachSupportModel() {
    }

    public AttachSupportModel(Parcel in) {
        tableId = in.readString();
        fieldId = in.readString();
        // Builds a new ArrayList from the list written by writeStringList, so the copy does not
        // share the sender's list.
        supports = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tableId);
        dest.writeString(fieldId);
        dest.writeStringList(supports);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AttachSupportModel> CREATOR = new Creator<AttachSupportModel>() {
        @Override
        public AttachSupportModel createFromParcel(Parcel in) {
            return new AttachSupportModel(in);
        }

        @Override
        public AttachSupportModel[] newArray(int size) {
            return new AttachSupportModel[size];
        }
    };

    public String getFieldId() {
        return fieldId;
    }

    public List<String> getSupports() {
        return supports;
    }

    public String getTableId() {
        return tableId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * Keeps the given list reference. Later changes made by the caller show through getSupports.
     */
    public void setSupports(List<String> supports) {
        this.supports = supports;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
