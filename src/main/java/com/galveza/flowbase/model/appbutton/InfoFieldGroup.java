/*
 * Links a source field to a target field, both InfoField objects, together with an id, a source
 * value, that value's type and an int disabled flag. InfoAppButtonBean holds a list of these
 * groups. Each group carries its two InfoField objects through the Parcel as nested parcelables.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoFieldGroup implements Parcelable {

    private InfoField targetField;
    private String id;
    private InfoField sourceField;
    private String sourceVal;
    private String sourceValType;
    private int disabled;

    public InfoFieldGroup() {

    }

    /**
     * Reads id, sourceField, targetField, disabled, sourceValType, sourceVal. This order differs
     * from the field declarations, but it matches writeToParcel, and only that match matters.
     */
    public InfoFieldGroup(Parcel in) {
        id = in.readString();
        // Both InfoField values are resolved with InfoField's class loader; a null one reads back
        // as null.
        sourceField = in.readParcelable(InfoField.class.getClassLoader());
        targetField = in.readParcelable(InfoField.class.getClassLoader());
        disabled = in.readInt();
        sourceValType = in.readString();
        sourceVal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public InfoField getTargetField() {
        return targetField;
    }

    public void setTargetField(InfoField targetField) {
        this.targetField = targetField;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public InfoField getSourceField() {
        return sourceField;
    }

    public void setSourceField(InfoField sourceField) {
        this.sourceField = sourceField;
    }

    public String getSourceVal() {
        return sourceVal;
    }

    public void setSourceVal(String sourceVal) {
        this.sourceVal = sourceVal;
    }

    public String getSourceValType() {
        return sourceValType;
    }

    public void setSourceValType(String sourceValType) {
        this.sourceValType = sourceValType;
    }

    /**
     * disabled is an int rather than a boolean, and this class gives no meaning to its values.
     */
    public int getDisabled() {
        return disabled;
    }

    public void setDisabled(int disabled) {
        this.disabled = disabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(sourceField, flags);
        dest.writeParcelable(targetField, flags);
        dest.writeInt(disabled);
        dest.writeString(sourceValType);
        dest.writeString(sourceVal);
    }

    public static final Creator<InfoFieldGroup> CREATOR = new Creator<InfoFieldGroup>() {
        @Override
        public InfoFieldGroup createFromParcel(Parcel in) {
            return new InfoFieldGroup(in);
        }

        @Override
        public InfoFieldGroup[] newArray(int size) {
            return new InfoFieldGroup[size];
        }
    };

}
