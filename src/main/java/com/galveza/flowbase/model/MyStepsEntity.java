/*
 * Holds a label and a step_id string and carries them across Android Parcels. writeToParcel, the
 * Parcel constructor and readFromParcel all use the order label then step_id, so a change to one
 * of them must be made in the other two.
 */
package com.galveza.flowbase.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyStepsEntity implements Parcelable {

    private String label;
    private String step_id;

    public MyStepsEntity() {

    }

    public MyStepsEntity(Parcel in) {
        label = in.readString();
        step_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLabel() {
        return label;
    }

    public String getStep_id() {
        return step_id;
    }

    /**
     * Refills an existing instance in place. The Parcel must be positioned at a record written by
     * writeToParcel, because the values are matched to fields only by their order.
     */
    public void readFromParcel(Parcel in) {
        label = in.readString();
        step_id = in.readString();
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStep_id(String step_id) {
        this.step_id = step_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(step_id);
    }

    public static final Creator<MyStepsEntity> CREATOR = new Creator<MyStepsEntity>() {
        @Override
        public MyStepsEntity createFromParcel(Parcel in) {
            return new MyStepsEntity(in);
        }

        @Override
        public MyStepsEntity[] newArray(int size) {
            return new MyStepsEntity[size];
        }
    };
}
