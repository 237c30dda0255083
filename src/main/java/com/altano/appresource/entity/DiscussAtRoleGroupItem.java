/*
 * Role group entry for the search list, identified by group id and group name. It reports the role
 * group type code and travels between components as a Parcelable.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DiscussAtRoleGroupItem extends BaseDiscusAtSearchItem implements Parcelable {
    private String groupId;
    private String groupName;

    public DiscussAtRoleGroupItem() {
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int getItemType() {
        return ROLE_GROUP_ITEM_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
    }

    public DiscussAtRoleGroupItem(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
    }

    public static final Creator<DiscussAtRoleGroupItem> CREATOR = new Creator<DiscussAtRoleGroupItem>() {
        @Override
        public DiscussAtRoleGroupItem createFromParcel(Parcel source) {
            return new DiscussAtRoleGroupItem(source);
        }

        @Override
        public DiscussAtRoleGroupItem[] newArray(int size) {
            return new DiscussAtRoleGroupItem[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiscussAtRoleGroupItem)) {
            return false;
        }
        DiscussAtRoleGroupItem discussAtRoleGroupItem = (DiscussAtRoleGroupItem) obj;
        return getGroupId().equals(discussAtRoleGroupItem.getGroupId())
                && getGroupName().equals(discussAtRoleGroupItem.getGroupName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getGroupId(),getGroupName());
    }
}
