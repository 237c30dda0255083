/*
 * Holds the data source bound to a form field (source table id, source field id, data type, title,
 * field type and field id) as six strings, and moves them across Android process or component
 * boundaries as a Parcelable. writeToParcel writes the strings in a fixed order, and
 * readFromParcel reads them back in that same order. The Parcel constructor and CREATOR rebuild an
 * instance from a Parcel through readFromParcel.
 */
package com.altano.coreflow.workflow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 字段所绑定数据源
 */

public class RelationSearchField implements Parcelable {
    /**
     * 数据表id
     */
    private String dsTableId;
    /**
     * 字段id
     */
    private String dsFieldId;

    /**
     * 数据类型
     */
    private String dsType;
    /**
     * 数据名称
     */
    private String title;
    /**
     * 字段类型
     */
    private String type;
    /**
     * 字段id
     */
    private String fieldId;

    public RelationSearchField() {
    }

    /**
     * Fills every field through readFromParcel, so the parcel must come from writeToParcel of this
     * class, or the strings land in the wrong fields.
     */
    public RelationSearchField(Parcel source) {
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDsFieldId() {
        return dsFieldId;
    }

    public String getDsTableId() {
        return dsTableId;
    }

    public String getDsType() {
        return dsType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field means changing both methods together, otherwise every later value shifts
     * by one slot.
     */
    public void readFromParcel(Parcel in) {
        dsTableId = in.readString();
        dsFieldId = in.readString();
        dsType = in.readString();
        title = in.readString();
        type = in.readString();
        fieldId = in.readString();
    }

    public void setDsFieldId(String dsFieldId) {
        this.dsFieldId = dsFieldId;
    }

    public void setDsTableId(String dsTableId) {
        this.dsTableId = dsTableId;
    }

    public void setDsType(String dsType) {
        this.dsType = dsType;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The flags argument is ignored; each field is written as a plain string, and
     * Parcel.writeString also accepts null, so unset fields round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        dest.writeString(dsTableId);
        dest.writeString(dsFieldId);
        dest.writeString(dsType);
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(fieldId);
    }

    /**
     * Android looks up this static CREATOR by name to unparcel single instances and arrays;
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<RelationSearchField> CREATOR = new Creator<RelationSearchField>() {
        @Override
        public RelationSearchField createFromParcel(Parcel source) {
            return new RelationSearchField(source);
        }

        @Override
        public RelationSearchField[] newArray(int size) {
            return new RelationSearchField[size];
        }
    };
}
