/*
 * A child row of the grouped tree whose type() is CHILD_TYPE, carrying a link to its parent group
 * row and a category id.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RGChildItem extends RGBaseItem {

    private RGGroupItem groupItem;
    private String categoryId;

    public String getCategoryId() {
        return categoryId;
    }

    public RGGroupItem getGroupItem() {
        return groupItem;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setGroupItem(RGGroupItem groupItem) {
        this.groupItem = groupItem;
    }

    @Override
    public int type() {
        return CHILD_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the base fields. groupItem and categoryId are not parcelled and come back null
     * in the copy the CREATOR builds.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public RGChildItem() {
    }

    public RGChildItem(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds a child row through the Parcel constructor, which reads back exactly the base
     * fields that writeToParcel wrote.
     */
    public static final Parcelable.Creator<RGChildItem> CREATOR = new Parcelable
            .Creator<RGChildItem>() {
        @Override
        public RGChildItem createFromParcel(Parcel source) {
            return new RGChildItem(source);
        }

        @Override
        public RGChildItem[] newArray(int size) {
            return new RGChildItem[size];
        }
    };
}
