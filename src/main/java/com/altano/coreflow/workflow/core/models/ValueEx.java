/*
 * Holds a typed value with record metadata (id, owner, modifier, modification time and method),
 * three access flags and a button string, and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same nine fields in the
 * same order, because a Parcel is a flat stream with no field names. The generic value is not
 * written to that stream, so a copy rebuilt from a parcel always has value null.
 */
package com.altano.coreflow.workflow.core.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ValueEx<T> implements Parcelable {
    public String id = "";
    public String owner = "";
    public String modifier = "";
    public String last_modified = "";
    public String modified_method = "";
    //是否可变更
    public boolean access_changeable;
    //是否可读取
    public boolean access_readable;
    //是否可删除
    public boolean access_deleteable;
    public String access_button = "";

    public T value = null;

    /**
     * Reads fields in exactly the order writeToParcel writes them. The empty-string defaults are
     * replaced by whatever was written, which is null if null was written.
     */
    public ValueEx(Parcel in) {
        id = in.readString();
        owner = in.readString();
        modifier = in.readString();
        last_modified = in.readString();
        modified_method = in.readString();
        // Each flag takes one byte and any nonzero byte reads as true; writeToParcel only ever
        // writes 1 or 0.
        access_changeable = in.readByte() != 0;
        access_readable = in.readByte() != 0;
        access_deleteable = in.readByte() != 0;
        access_button = in.readString();
    }

    /**
     * Raw-typed creator that Android uses to rebuild instances, so the type argument is not
     * restored.
     */
    public static final Creator<ValueEx> CREATOR = new Creator<ValueEx>() {
        @Override
        public ValueEx createFromParcel(Parcel in) {
            return new ValueEx(in);
        }

        @Override
        public ValueEx[] newArray(int size) {
            return new ValueEx[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getLast_modified() {
        return last_modified;
    }

    public void setLast_modified(String last_modified) {
        this.last_modified = last_modified;
    }

    public String getModified_method() {
        return modified_method;
    }

    public void setModified_method(String modified_method) {
        this.modified_method = modified_method;
    }

    public boolean isAccess_changeable() {
        return access_changeable;
    }

    public void setAccess_changeable(boolean access_changeable) {
        this.access_changeable = access_changeable;
    }

    public boolean isAccess_readable() {
        return access_readable;
    }

    public void setAccess_readable(boolean access_readable) {
        this.access_readable = access_readable;
    }

    public boolean isAccess_deleteable() {
        return access_deleteable;
    }

    public void setAccess_deleteable(boolean access_deleteable) {
        this.access_deleteable = access_deleteable;
    }

    public String getAccess_button() {
        return access_button;
    }

    public void setAccess_button(String access_button) {
        this.access_button = access_button;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(owner);
        dest.writeString(modifier);
        dest.writeString(last_modified);
        dest.writeString(modified_method);
        dest.writeByte((byte) (access_changeable ? 1 : 0));
        dest.writeByte((byte) (access_readable ? 1 : 0));
        dest.writeByte((byte) (access_deleteable ? 1 : 0));
        dest.writeString(access_button);
    }

    /**
     * Leaves every string field empty, every flag false and value null until they are set.
     */
    public ValueEx() {

    }


}
