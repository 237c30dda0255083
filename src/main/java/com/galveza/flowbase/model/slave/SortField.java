/*
 * Describes how a linked table's rows are ordered: a direction, plus the table, field and title of
 * the sort column, mapped from the JSON keys sort, table, field and title. Slave holds it through
 * getSortField and setSortField, and it is parceled as four strings.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * <p>
 * 排序字段
 */

public class SortField implements Parcelable {
    /**
     * 排序方式
     */
    @JSONField(name = "sort")
    private String sortBy;
    /**
     * table：表ID
     */
    @JSONField(name = "table")
    private String fieldTableId;
    /**
     * field ：字段ID
     */
    @JSONField(name = "field")
    private String fieldId;
    /**
     * title : 标题
     */
    @JSONField(name = "title")
    private String fieldTitle;
    /**
     * 升序
     */
    public static final String SORT_BY_ASC = "ASC";
    /**
     * 降序
     */
    public static final String SORT_BY_DESC = "DESC";

    public SortField() {
    }

    /**
     * The four strings are read in the order writeToParcel writes them: sortBy, fieldTableId,
     * fieldId, fieldTitle. Since all are strings, a reordering would not fail but would swap
     * values.
     */
    public SortField(Parcel in) {
        sortBy = in.readString();
        fieldTableId = in.readString();
        fieldId = in.readString();
        fieldTitle = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sortBy);
        dest.writeString(fieldTableId);
        dest.writeString(fieldId);
        dest.writeString(fieldTitle);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SortField> CREATOR = new Creator<SortField>() {
        @Override
        public SortField createFromParcel(Parcel in) {
            return new SortField(in);
        }

        @Override
        public SortField[] newArray(int size) {
            return new SortField[size];
        }
    };

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldTableId() {
        return fieldTableId;
    }

    public String getFieldTitle() {
        return fieldTitle;
    }

    /**
     * sortBy is a plain string. The constants above hold "ASC" and "DESC", but nothing in this
     * class checks that sortBy matches either one.
     */
    public String getSortBy() {
        return sortBy;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldTableId(String fieldTableId) {
        this.fieldTableId = fieldTableId;
    }

    public void setFieldTitle(String fieldTitle) {
        this.fieldTitle = fieldTitle;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }
}
