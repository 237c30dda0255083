/*
 * Passes a button's link target, meaning its id, label text and type, across Android components as
 * a Parcelable serialized as three strings in a fixed order.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable app a button jumps to: id, text and type ("information" or "workflow").
 */
public class InfoLinkApp implements Parcelable {

    private String id;
    private String text;
    private String type;

    public InfoLinkApp() {

    }

    /**
     * Reads id, text and type in the same order writeToParcel writes them; the Parcel stores no
     * field names, so position alone decides which string lands in which field.
     */
    public InfoLinkApp(Parcel in) {
        id = in.readString();
        text = in.readString();
        type = in.readString();
    }

    /**
     * Returns 0 because no special objects such as file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(type);
    }

    /**
     * Parcel looks up this static CREATOR by name when unparceling, so it must stay public static
     * final.
     */
    public static final Creator<InfoLinkApp> CREATOR = new Creator<InfoLinkApp>() {
        @Override
        public InfoLinkApp createFromParcel(Parcel in) {
            return new InfoLinkApp(in);
        }

        @Override
        public InfoLinkApp[] newArray(int size) {
            return new InfoLinkApp[size];
        }
    };
}
