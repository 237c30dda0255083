/*
 * Holds one stored field value together with its owner, its modifier and modification details,
 * three access flags and an access_button string, in a form that can be parcelled. Every field is
 * public, so callers can read or change it directly instead of through the getters and setters.
 * The strings start empty, the booleans start false, and the Parcel constructor reads values in
 * the order writeToParcel writes them.
 */
package com.galveza.flowbase.model.field;

import android.os.Parcel;
import android.os.Parcelable;

public class Value implements Parcelable {
    public static final Creator<Value> CREATOR = new Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel in) {
            return new Value(in);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };
    public String id = "";
    public String owner = "";
    public String modifier = "";
    public String last_modified = "";
    public String modified_method = "";
    public String value = "";
    /**
     * The three access flags default to false until they are set.
     */
    public boolean access_changeable;
    public boolean access_readable;
    public boolean access_deleteable;
    public String access_button = "";

    public Value() {
    }

    public Value(Parcel in) {
        id = in.readString();
        owner = in.readString();
        modifier = in.readString();
        last_modified = in.readString();
        modified_method = in.readString();
        value = in.readString();
        // Any nonzero byte counts as true, while writeToParcel only ever writes 1 or 0. The three
        // flags must be read in the order changeable, readable, deleteable to match how they are
        // written.
        access_changeable = in.readByte() != 0;
        access_readable = in.readByte() != 0;
        access_deleteable = in.readByte() != 0;
        access_button = in.readString();
    }

    public String getAccess_button() {
        return access_button;
    }

    public String getId() {
        return id;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public String getModified_method() {
        return modified_method;
    }

    public String getModifier() {
        return modifier;
    }

    public String getOwner() {
        return owner;
    }

    public String getValue() {
        return value;
    }

    public boolean isAccess_changeable() {
        return access_changeable;
    }

    public boolean isAccess_deleteable() {
        return access_deleteable;
    }

    public boolean isAccess_readable() {
        return access_readable;
    }

    public void setAccess_button(String access_button) {
        this.access_button = access_button;
    }

    public void setAccess_changeable(boolean access_changeable) {
        this.access_changeable = access_changeable;
    }

    public void setAccess_deleteable(boolean access_deleteable) {
        this.access_deleteable = access_deleteable;
    }

    public void setAccess_readable(boolean access_readable) {
        this.access_readable = access_readable;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public void setModified_method(String modified_method) {
        this.modified_method = modified_method;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor. access_button is written after the
        // three flag bytes.
        dest.writeString(id);
        dest.writeString(owner);
        dest.writeString(modifier);
        dest.writeString(last_modified);
        dest.writeString(modified_method);
        dest.writeString(value);
        // Each boolean is encoded as a single byte, 1 for true and 0 for false, and decoded by the
        // != 0 check in the constructor.
        dest.writeByte((byte) (access_changeable ? 1 : 0));
        dest.writeByte((byte) (access_readable ? 1 : 0));
        dest.writeByte((byte) (access_deleteable ? 1 : 0));
        dest.writeString(access_button);
    }

}
