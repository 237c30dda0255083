/*
 * Names a form field by table id and field id, as Node lists in listen_form_fields, and carries it
 * through a Parcel.
 */
package com.galveza.flowbase.model.node.next;

import android.os.Parcel;
import android.os.Parcelable;

public class NextMainField implements Parcelable {
    public static final Parcelable.Creator<NextMainField> CREATOR = new Parcelable.Creator<NextMainField>() {
        @Override
        public NextMainField createFromParcel(Parcel source) {
            return new NextMainField(source);
        }

        @Override
        public NextMainField[] newArray(int size) {
            return new NextMainField[size];
        }
    };
    private String fieldId;
    private String tableId;

    public NextMainField() {
    }

    /**
     * Reads tableId before fieldId, the reverse of declaration order, to match writeToParcel;
     * swapping either side would silently exchange the two ids.
     */
    public NextMainField(Parcel in) {
        this.tableId = in.readString();
        this.fieldId = in.readString();
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must stay tableId then fieldId to match the Parcel constructor.
        dest.writeString(this.tableId);
        dest.writeString(this.fieldId);
    }
}
