/*
 * A Parcelable data holder, so a user group can be put into an Intent. The Parcel constructor
 * reads id, name and count in the same order writeToParcel writes them. A field added to one of
 * them must be added to the other at the same position, or every later value shifts.
 */
package com.galveza.organizationstructure.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A user group of the enterprise: id, name and member count (passed on to UserGroupActivity). */
public class UserGroup implements Parcelable {
    private String id;
    private String name;
    private int count;

    public UserGroup() {
    }

    protected UserGroup(Parcel in) {
        id = in.readString();
        name = in.readString();
        count = in.readInt();
    }

    /**
     * Android rebuilds instances through this static CREATOR; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<UserGroup> CREATOR = new Creator<UserGroup>() {
        @Override
        public UserGroup createFromParcel(Parcel in) {
            return new UserGroup(in);
        }

        @Override
        public UserGroup[] newArray(int size) {
            return new UserGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(count);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
