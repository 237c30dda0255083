/*
 * Chat group entry for the search list; fastjson binds it from JSON with snake_case keys, and it
 * travels between components as a Parcelable. getItemType always reports the chat group code. The
 * inherited checked flag goes through the Parcel. Equality covers group id, group name, entId,
 * entName and group type, so two entries for the same group match whatever their checked state or
 * user fields.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Objects;

public class DiscussAtChatGroupItem extends BaseDiscusAtSearchItem implements Parcelable {
    @JSONField(name = "group_id")
    private String groupId;
    @JSONField(name = "group_name")
    private String groupName;
    @JSONField(name = "group_avatar")
    private String groupAvatar;
    @JSONField(name = "ent_id")
    private String entId;
    @JSONField(name = "ent_name")
    private String entName;
    @JSONField(name = "group_type")
    private int groupType;
    private String user_id;
    private String real_name;


    public DiscussAtChatGroupItem() {
    }

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public int getItemType() {
        return CHAT_GROUP_ITEM_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.groupAvatar);
        dest.writeString(this.entId);
        dest.writeString(this.entName);
        dest.writeInt(this.groupType);
        dest.writeString(this.user_id);
        dest.writeString(this.real_name);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public DiscussAtChatGroupItem(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.groupAvatar = in.readString();
        this.entId = in.readString();
        this.entName = in.readString();
        this.groupType = in.readInt();
        this.user_id = in.readString();
        this.real_name = in.readString();
        // Read last, matching the byte written last in writeToParcel; any non-zero value means
        // checked.
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<DiscussAtChatGroupItem> CREATOR = new Creator<DiscussAtChatGroupItem>() {
        @Override
        public DiscussAtChatGroupItem createFromParcel(Parcel source) {
            return new DiscussAtChatGroupItem(source);
        }

        @Override
        public DiscussAtChatGroupItem[] newArray(int size) {
            return new DiscussAtChatGroupItem[size];
        }
    };

    /**
     * user_id, real_name and isChecked take no part in equality. A List.contains or a HashSet
     * lookup therefore finds an item whatever its checked state.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiscussAtChatGroupItem)) {
            return false;
        }
        DiscussAtChatGroupItem discussAtChatGroupItem = (DiscussAtChatGroupItem) obj;
        return getGroupType() == discussAtChatGroupItem.getGroupType()
                && Objects.equals(getGroupId(), discussAtChatGroupItem.getGroupId())
                && Objects.equals(getGroupName(), discussAtChatGroupItem.getGroupName())
                && Objects.equals(getEntId(), discussAtChatGroupItem.getEntId())
                && Objects.equals(getEntName(), discussAtChatGroupItem.getEntName());
    }

    @Override
    public int hashCode() {
        // Hashes the same five values that equals compares, so equal items share a hash code, as
        // HashSet and HashMap require.
        return Objects.hash(getGroupId(),getGroupName(),getEntId(),getEntName(),getGroupType());
    }
}
