/*
 * Parcelable label with identifying strings, a condition, nested child labels and an optional
 * custom view.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.altano.coreflow.entity.ViewBean;

import java.util.List;

public class InfoLabel implements Parcelable {
    public String id;
    public String name;
    public String app_id;
    public String module;
    public String type;
    public String condition;
    public List<InfoLabel> twoLevelLabel;
    /**
     * Not written to the parcel, so it is null on any label rebuilt from a Parcel.
     */
    public ViewBean customView;

    public InfoLabel(Parcel in) {
        id = in.readString();
        name = in.readString();
        app_id = in.readString();
        module = in.readString();
        type = in.readString();
        condition = in.readString();
        // Uses this class's own CREATOR, so child labels, and their children in turn, are rebuilt
        // recursively.
        twoLevelLabel = in.createTypedArrayList(InfoLabel.CREATOR);
    }

    public InfoLabel() {

    }

    public static final Creator<InfoLabel> CREATOR = new Creator<InfoLabel>() {
        @Override
        public InfoLabel createFromParcel(Parcel in) {
            return new InfoLabel(in);
        }

        @Override
        public InfoLabel[] newArray(int size) {
            return new InfoLabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(app_id);
        dest.writeString(module);
        dest.writeString(type);
        dest.writeString(condition);
        dest.writeTypedList(twoLevelLabel);
    }
}
