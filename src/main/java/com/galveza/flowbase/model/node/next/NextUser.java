/*
 * Holds one user or organisation entry, with its checked flag and order, and copies it through an
 * Android Parcel so it can pass between components. The Parcel constructor and writeToParcel form
 * one pair that must handle the same fields in the same order.
 */
package com.galveza.flowbase.model.node.next;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>
 * 用户、机构信息
 */
public class NextUser implements Parcelable {
    public String id;
    public int parent_id;
    public String type;
    public boolean checked;
    public String name;
    public int checkedOrder;
    public int parent;
    public String Type;
    public int Parent;

    public NextUser() {
    }

    /**
     * Fields are read in writeToParcel's order, which is not the declaration order: Parent comes
     * before parent, and Type comes last. Swapping two reads of the same type would shift values
     * without any error.
     */
    public NextUser(Parcel in) {
        id = in.readString();
        parent_id = in.readInt();
        type = in.readString();
        checked = in.readByte() != 0;
        name = in.readString();
        checkedOrder = in.readInt();
        Parent = in.readInt();
        parent = in.readInt();
        Type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(parent_id);
        dest.writeString(type);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(name);
        dest.writeInt(checkedOrder);
        dest.writeInt(Parent);
        dest.writeInt(parent);
        dest.writeString(Type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NextUser> CREATOR = new Creator<NextUser>() {
        @Override
        public NextUser createFromParcel(Parcel in) {
            return new NextUser(in);
        }

        @Override
        public NextUser[] newArray(int size) {
            return new NextUser[size];
        }
    };
}
