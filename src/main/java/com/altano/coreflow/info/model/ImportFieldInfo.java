/*
 * Carries one imported field's description between Android components as a Parcelable: its title,
 * data source id and type, field id, call type, a custom-field flag and a value. writeToParcel and
 * the Parcel constructor must read and write the seven values in the same order, or every later
 * value is read into the wrong field. CREATOR is the entry point Android uses to rebuild instances
 * from a Parcel.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ImportFieldInfo implements Parcelable {
    private String title;//字段名称
    private String datasourceId;
    private String datasourceType;
    private String fieldId;
    private String dsCallType;
    /**
     * Starts at -1 for beans built with the no-arg constructor. A parcel round trip keeps whatever
     * int was set.
     */
    private int isCustomField=-1;
    private String fieldValue;

    public ImportFieldInfo() {
    }

    public ImportFieldInfo(Parcel in) {
        title = in.readString();
        datasourceId = in.readString();
        datasourceType = in.readString();
        fieldId = in.readString();
        dsCallType = in.readString();
        isCustomField = in.readInt();
        fieldValue = in.readString();
    }

    /**
     * Required by the Parcelable contract. Both methods just delegate to the Parcel constructor or
     * allocate an empty array.
     */
    public static final Creator<ImportFieldInfo> CREATOR = new Creator<ImportFieldInfo>() {
        @Override
        public ImportFieldInfo createFromParcel(Parcel in) {
            return new ImportFieldInfo(in);
        }

        @Override
        public ImportFieldInfo[] newArray(int size) {
            return new ImportFieldInfo[size];
        }
    };

    public String getDatasourceId() {
        return datasourceId;
    }

    public String getDatasourceType() {
        return datasourceType;
    }

    public String getDsCallType() {
        return dsCallType;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public int getIsCustomField() {
        return isCustomField;
    }

    public String getTitle() {
        return title;
    }

    public void setDatasourceId(String datasourceId) {
        this.datasourceId = datasourceId;
    }

    public void setDatasourceType(String datasourceType) {
        this.datasourceType = datasourceType;
    }

    public void setDsCallType(String dsCallType) {
        this.dsCallType = dsCallType;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public void setIsCustomField(int isCustomField) {
        this.isCustomField = isCustomField;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(datasourceId);
        dest.writeString(datasourceType);
        dest.writeString(fieldId);
        dest.writeString(dsCallType);
        dest.writeInt(isCustomField);
        dest.writeString(fieldValue);
    }
}
