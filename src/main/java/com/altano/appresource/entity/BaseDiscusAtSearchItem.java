/*
 * Base for items in a search list, carrying an item type code and a checked flag; both go through
 * a Parcel.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseDiscusAtSearchItem implements Parcelable {
    /**
     * Type codes 1 to 3. DiscussAtUserItem, DiscussAtChatGroupItem and DiscussAtRoleGroupItem each
     * override getItemType to return a fixed one of these, and none of them reads the itemType
     * field.
     */
    public final static int USER_ITEM_TYPE = 1;
    public final static int CHAT_GROUP_ITEM_TYPE = 2;
    public final static int ROLE_GROUP_ITEM_TYPE = 3;
    public int itemType;
    public boolean isChecked;

    public BaseDiscusAtSearchItem() {
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The checked flag is stored as one byte, 1 or 0. The Parcel constructor reads the int
        // first and then the byte, so the two must stay in this order.
        dest.writeInt(this.itemType);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public BaseDiscusAtSearchItem(Parcel in) {
        this.itemType = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<BaseDiscusAtSearchItem> CREATOR = new Creator<BaseDiscusAtSearchItem>() {
        @Override
        public BaseDiscusAtSearchItem createFromParcel(Parcel source) {
            return new BaseDiscusAtSearchItem(source);
        }

        @Override
        public BaseDiscusAtSearchItem[] newArray(int size) {
            return new BaseDiscusAtSearchItem[size];
        }
    };
}
