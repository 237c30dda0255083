/*
 * Describes one operation entry through public fields: a position, id, title, icon, type tag, an
 * optional InfoAppButtonBean detail and an extra string. It can be built empty, from a type and a
 * title, or with an icon as well. It round-trips through a Parcel, with the detail bean's own
 * parcel data nested inside.
 */
package com.galveza.flowbase.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;

public class Operate implements Parcelable {
    public int index;
    public String id;
    public String title;
    /**
     * Starts as an empty string, so the two-argument constructor leaves a non-null icon. The
     * three-argument constructor and the Parcel constructor replace it, possibly with null.
     */
    public String icon = "";
    public String type;
    public InfoAppButtonBean detail;//业务实体
    public String operateStr;

    /**
     * Known values for type; nothing in this class checks type against them.
     */
    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_SCAN = "Scan";
    public static final String TYPE_SHARE = "SHAREQCHAT";
    public static final String TYPE_BATCH = "batch";
    public static final String TYPE_APP = "app";
    public static final String TYPE_LINK = "link";

    public Operate() {

    }

    public Operate(String type, String title) {
        this.type = type;
        this.title = title;
    }

    public Operate(String type, String title, String icon) {
        this.type = type;
        this.title = title;
        this.icon = icon;
    }

    public Operate(Parcel in) {
        index = in.readInt();
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        type = in.readString();
        // The nested bean's class loader lets Android find InfoAppButtonBean while rebuilding it.
        // A null detail written by writeToParcel reads back as null.
        detail = in.readParcelable(InfoAppButtonBean.class.getClassLoader());
        operateStr = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(icon);
        dest.writeString(type);
        dest.writeParcelable(detail, flags);
        dest.writeString(operateStr);
    }

    public static final Creator<Operate> CREATOR = new Creator<Operate>() {
        @Override
        public Operate createFromParcel(Parcel in) {
            return new Operate(in);
        }

        @Override
        public Operate[] newArray(int size) {
            return new Operate[size];
        }
    };
}
