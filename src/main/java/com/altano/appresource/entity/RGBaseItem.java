/*
 * Defines the shared state of rows in a grouped selection tree: a title, group id, checked and
 * expanded flags, a public id and a list of RoleBean entries. Subclasses report their row kind
 * through type(). Each subclass calls super.writeToParcel and super(in) before handling its own
 * fields, so the base fields always lead the parcel. Equality and hashing key on the group id,
 * except that a role row is matched only by identity.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Objects;

public abstract class RGBaseItem implements Parcelable {
    public static final int GROUP_TYPE = 0;
    public static final int CHILD_TYPE = 1;
    public static final int UNGROUP_TYPE = 2;

    /**
     * Starts as an empty list from either constructor, but setBlackList can replace it with any
     * list, including null.
     */
    private ArrayList<RoleBean> blackList;
    public int id;
    private String title;
    private String groupId;
    private boolean isChecked;
    private boolean isExpand;

    public RGBaseItem() {
        blackList = new ArrayList<>();
    }

    /**
     * An RGRoleItem argument matches only itself, by identity. Any other RGBaseItem is compared by
     * groupId, which must be non-null on this side. Null and other types never match.
     */
    @Override
    public boolean equals(@Nullable Object obj) {

        if (obj instanceof RGRoleItem) {
            return this == obj;
        } else if (obj instanceof RGBaseItem) {
            RGBaseItem item = (RGBaseItem) obj;
            return getGroupId().equals(item.getGroupId());
        }
        return false;

    }

    public ArrayList<RoleBean> getBlackList() {
        return blackList;
    }

    public String getGroupId() {
        return groupId;
    }


    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Reads the groupId field directly, while equals goes through getGroupId, which a subclass
        // may override.
        return Objects.hash(groupId);
    }


    public boolean isChecked() {
        return isChecked;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setBlackList(ArrayList<RoleBean> blackList) {
        this.blackList = blackList;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    //群组：0
    //孩子：1
    //未分组：2
    public abstract int type();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format. The Parcel constructor must read the same six
        // values in the same order, and subclass data follows after isExpand.
        dest.writeTypedList(this.blackList);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.groupId);
        // Booleans travel as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpand ? (byte) 1 : (byte) 0);
    }

    public RGBaseItem(Parcel in) {
        this.blackList = new ArrayList<>();
        in.readTypedList(this.blackList, RoleBean.CREATOR);
        this.id = in.readInt();
        this.title = in.readString();
        this.groupId = in.readString();
        this.isChecked = in.readByte() != 0;
        this.isExpand = in.readByte() != 0;
    }
}
