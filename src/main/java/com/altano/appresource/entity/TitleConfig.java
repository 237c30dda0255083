/*
 * Describes a title bar: a type, a title string and two lists of LayoutConfig entries for the left
 * and right heads, each entry being a type string with a list of option strings. Both classes are
 * Parcelable. TitleConfig writes its lists with writeTypedList, so each LayoutConfig is written
 * through its own writeToParcel and rebuilt through its CREATOR.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TitleConfig implements Parcelable {

    public final static String TITLE_CONFIG = "titleConfig";

    private List<LayoutConfig> left_head;
    private List<LayoutConfig> right_head;
    private String title;
    private String type;

    public TitleConfig() {
    }

    public List<LayoutConfig> getLeft_head() {
        return left_head;
    }

    public List<LayoutConfig> getRight_head() {
        return right_head;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setLeft_head(List<LayoutConfig> left_head) {
        this.left_head = left_head;
    }

    public void setRight_head(List<LayoutConfig> right_head) {
        this.right_head = right_head;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes type, title, left list, then right list. The Parcel constructor reads the same
        // four in that order, so the list reads depend on both strings coming first.
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeTypedList(this.left_head);
        dest.writeTypedList(this.right_head);
    }

    public TitleConfig(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        // createTypedArrayList returns null when a null list was written, so a null left_head or
        // right_head survives the round trip as null rather than as an empty list.
        this.left_head = in.createTypedArrayList(LayoutConfig.CREATOR);
        this.right_head = in.createTypedArrayList(LayoutConfig.CREATOR);
    }

    public static final Parcelable.Creator<TitleConfig> CREATOR = new Parcelable.Creator<TitleConfig>() {
        @Override
        public TitleConfig createFromParcel(Parcel source) {
            return new TitleConfig(source);
        }

        @Override
        public TitleConfig[] newArray(int size) {
            return new TitleConfig[size];
        }
    };


    /**
     * One entry of a head list: a type and its option strings, parcelled as a string followed by a
     * string list.
     */
    public static class LayoutConfig implements Parcelable {

        private String type;
        private List<String> options;

        public LayoutConfig() {
        }

        public List<String> getOptions() {
            return options;
        }

        public String getType() {
            return type;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeStringList(this.options);
        }

        public LayoutConfig(Parcel in) {
            this.type = in.readString();
            // createStringArrayList pairs with writeStringList, giving back null for a null list
            // and a new ArrayList otherwise.
            this.options = in.createStringArrayList();
        }

        public static final Creator<LayoutConfig> CREATOR = new Creator<LayoutConfig>() {
            @Override
            public LayoutConfig createFromParcel(Parcel source) {
                return new LayoutConfig(source);
            }

            @Override
            public LayoutConfig[] newArray(int size) {
                return new LayoutConfig[size];
            }
        };
    }
}
