/*
 * Carries a button field's id and owning table between Android components as a Parcelable, written
 * and read as two strings in one fixed order.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable field of a button's field group: the field id and the table it belongs to.
 */
public class InfoField implements Parcelable {

    private String id;
    private String belongs;

    public InfoField() {

    }

    /**
     * Reads id then belongs, matching the order in writeToParcel; changing the order on only one
     * side would swap the two values on the receiving side.
     */
    public InfoField(Parcel in) {
        id = in.readString();
        belongs = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBelongs() {
        return belongs;
    }

    public void setBelongs(String belongs) {
        this.belongs = belongs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(belongs);
    }

    /**
     * Static CREATOR that Parcel uses to rebuild instances; newArray returns an array whose slots
     * are all null.
     */
    public static final Creator<InfoField> CREATOR = new Creator<InfoField>() {
        @Override
        public InfoField createFromParcel(Parcel in) {
            return new InfoField(in);
        }

        @Override
        public InfoField[] newArray(int size) {
            return new InfoField[size];
        }
    };
}
