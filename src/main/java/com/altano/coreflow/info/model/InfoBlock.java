/*
 * Parcelable group of InfoBlockField entries under an id and a name. The Parcel constructor reads
 * id, name, then the field list, in the same order writeToParcel writes them.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class InfoBlock implements Parcelable {

    private String id;
    private String name;
    /**
     * Stays null for beans built with the no-arg constructor until setBlockFields is called.
     */
    private List<InfoBlockField> blockFields;

    public InfoBlock() {
    }

    public InfoBlock(Parcel in) {
        id = in.readString();
        name = in.readString();
        // readList fills an existing list
        blockFields = new ArrayList<>();
        // InfoBlockField's class loader is passed so the list elements can be rebuilt as
        // InfoBlockField objects.
        in.readList(blockFields, InfoBlockField.class.getClassLoader());
    }

    public List<InfoBlockField> getBlockFields() {
        return blockFields;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBlockFields(List<InfoBlockField> blockFields) {
        this.blockFields = blockFields;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static final Creator<InfoBlock> CREATOR = new Creator<InfoBlock>() {
        @Override
        public InfoBlock createFromParcel(Parcel in) {
            return new InfoBlock(in);
        }

        @Override
        public InfoBlock[] newArray(int size) {
            return new InfoBlock[size];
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
        // writeList stores each element as a generic value, which works here because
        // InfoBlockField is Parcelable.
        dest.writeList(blockFields);
    }
}
