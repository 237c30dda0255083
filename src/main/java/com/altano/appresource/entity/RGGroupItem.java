/*
 * A group row of the tree whose type() is GROUP_TYPE; it owns a list of child rows, a roles string
 * and a category id. addChild appends to whatever list children currently holds, so after
 * setChildren it adds to the list that was passed in.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RGGroupItem extends RGBaseItem {
    private String roles;
    private String categoryId;
    /**
     * Starts non-null so addChild works on a fresh instance; after setChildren(null) the next
     * addChild throws NullPointerException.
     */
    private ArrayList<RGChildItem> children = new ArrayList<>();

    public RGGroupItem() {
    }

    public void addChild(RGChildItem child) {
        children.add(child);
    }

    public String getCategoryId() {
        return categoryId;
    }

    public ArrayList<RGChildItem> getChildren() {
        return children;
    }

    public String getRoles() {
        return roles;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setChildren(ArrayList<RGChildItem> children) {
        this.children = children;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    @Override
    public int type() {
        return GROUP_TYPE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Appends roles after the base fields. categoryId and children are not written, so a
        // parcelled copy has a null categoryId and the empty children list from the field
        // initializer.
        super.writeToParcel(dest, flags);
        dest.writeString(this.roles);
    }

    public RGGroupItem(Parcel in) {
        super(in);
        this.roles = in.readString();
    }

    public static final Parcelable.Creator<RGGroupItem> CREATOR = new Parcelable
            .Creator<RGGroupItem>() {
        @Override
        public RGGroupItem createFromParcel(Parcel source) {
            return new RGGroupItem(source);
        }

        @Override
        public RGGroupItem[] newArray(int size) {
            return new RGGroupItem[size];
        }
    };
}
