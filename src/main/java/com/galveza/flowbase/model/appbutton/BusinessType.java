/*
 * Pairs a type string with an equipment string and carries them through a Parcel;
 * InfoAppButtonBean nests it as its business_type field.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

public class BusinessType implements Parcelable {

    private String type;
    private String equipment;

    public BusinessType() {

    }

    /**
     * Reads type before equipment, the same order writeToParcel uses. Either value may be null and
     * then comes back as null.
     */
    public BusinessType(Parcel in) {
        type = in.readString();
        equipment = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getEquipment() {
        return equipment;
    }

    public String getType() {
        return type;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(equipment);
    }

    /**
     * Used by readParcelable in InfoAppButtonBean to rebuild this nested object.
     */
    public static final Creator<BusinessType> CREATOR = new Creator<BusinessType>() {
        @Override
        public BusinessType createFromParcel(Parcel in) {
            return new BusinessType(in);
        }

        @Override
        public BusinessType[] newArray(int size) {
            return new BusinessType[size];
        }
    };
}
