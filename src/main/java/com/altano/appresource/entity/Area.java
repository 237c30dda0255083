/*
 * A named area that may hold child areas, forming a tree that can be written to and read from an
 * Android Parcel.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Area implements Parcelable {
    private String name;
    private List<Area> subArea;

    public Area() {
    }

    public String getName() {
        return name;
    }

    public List<Area> getSubArea() {
        return subArea;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubArea(List<Area> subArea) {
        this.subArea = subArea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeList writes each child through the Parcel's generic value writing, which handles
        // Parcelable items, so the whole subtree is written recursively.
        dest.writeList(this.subArea);
    }

    public Area(Parcel in) {
        this.name = in.readString();
        // The list is created here before readList fills it, so an Area rebuilt from a Parcel
        // always has a non-null subArea. The class loader lets the child Area objects be found and
        // rebuilt.
        this.subArea = new ArrayList<Area>();
        in.readList(this.subArea, Area.class.getClassLoader());
    }

    public static final Parcelable.Creator<Area> CREATOR =
            new Parcelable.Creator<Area>() {
                @Override
                public Area createFromParcel(Parcel source) {
                    return new Area(source);
                }

                @Override
                public Area[] newArray(int size) {
                    return new Area[size];
                }
            };
}
