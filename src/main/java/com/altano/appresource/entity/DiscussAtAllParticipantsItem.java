/*
 * The "all participants" entry of the discussion @-list, parcelable so it can travel in a Bundle
 * or Intent. Equality and hash use id and type only, so a list or set treats two entries as the
 * same whatever their names.
 */
package com.altano.appresource.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The "all participants" entry of the discussion @-list. Two entries are the same when id and type are.
 */
public class DiscussAtAllParticipantsItem extends BaseDiscusAtSearchItem implements Parcelable {
    private String id;
    private String name;
    private String type;

    public DiscussAtAllParticipantsItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The write order id, name, type must match the read order in the Parcel constructor below, or
     * fields are swapped on reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them.
     */
    public DiscussAtAllParticipantsItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
    }

    /**
     * The platform uses CREATOR to rebuild entries and arrays of them from a Parcel.
     */
    public static final Creator<DiscussAtAllParticipantsItem> CREATOR = new Creator<DiscussAtAllParticipantsItem>() {
        @Override
        public DiscussAtAllParticipantsItem createFromParcel(Parcel source) {
            return new DiscussAtAllParticipantsItem(source);
        }

        @Override
        public DiscussAtAllParticipantsItem[] newArray(int size) {
            return new DiscussAtAllParticipantsItem[size];
        }
    };

    /**
     * The name is left out on purpose so a renamed entry still matches.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DiscussAtAllParticipantsItem)) {
            return false;
        }
        DiscussAtAllParticipantsItem other = (DiscussAtAllParticipantsItem) obj;
        return Objects.equals(id, other.id) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal entries land in the same hash
        // bucket.
        return Objects.hash(id, type);
    }
}
