/*
 * Describes one option for adding an entry, by a TYPE_ code and a label given either as a string
 * or as a resource id, and carries it through Parcel. Only type, name and nameResId cross the
 * parcel; position is not written, so an unparceled copy has position 0.
 */
package com.altano.coreflow.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SlaveAddModel implements Parcelable {
    public static final Creator<SlaveAddModel> CREATOR = new Creator<SlaveAddModel>() {
        @Override
        public SlaveAddModel createFromParcel(Parcel source) {
            return new SlaveAddModel(source);
        }

        @Override
        public SlaveAddModel[] newArray(int size) {
            return new SlaveAddModel[size];
        }
    };

    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTIPLE = 2;
    public static final int TYPE_BATCH = 3;
    public static final int TYPE_SCAN_CODE = 4;
    public static final int TYPE_LINK = 5;
    public static final int TYPE_APP = 6;

    /**
     * Public, and also reachable through getName and setName.
     */
    public String name;
    private int position;
    //类型
    private int type;
    /**
     * Stays -1 when no resource id is given, as in each constructor that takes a string name.
     */
    private int nameResId = -1;

    public SlaveAddModel(){
    }

    /**
     * name stays null here, so the label comes only from nameResId.
     */
    public SlaveAddModel(int type,int nameResId){
        this.type = type;
        this.nameResId = nameResId;
    }

    public SlaveAddModel(int type,String name,int position) {
        this.type = type;
        this.name = name;
        this.position = position;
    }

    public SlaveAddModel(int type,String name){
        this.type = type;
        this.name = name;
    }

    /**
     * Reads type, name and nameResId in the order writeToParcel writes them.
     */
    public SlaveAddModel(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.nameResId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.nameResId);
    }

    public String getName() {
        return name;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameResId(int nameResId) {
        this.nameResId = nameResId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }
}
