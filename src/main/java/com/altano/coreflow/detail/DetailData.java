/*
 * Parcelable record of an item's id, name, type, status and source, plus a string map of extras.
 * The Parcel layout is the five strings followed by the map size and then the key-value pairs.
 * writeToParcel and the Parcel constructor must follow that same order, so adding a field means
 * changing both together.
 */
package com.altano.coreflow.detail;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class DetailData implements Parcelable {
    public String dataId;
    public String dataName;
    public String dataType;
    public String dataStatus;
    public String dataSource;
    /**
     * Non-null after either constructor; getExtra returns null for a missing key.
     */
    public Map<String, String> extras = new HashMap<>();

    public final String getExtra(String key) {
        return extras.get(key);
    }

    public DetailData() {

    }

    public DetailData(Parcel in) {
        this.dataId = in.readString();
        this.dataName = in.readString();
        this.dataType = in.readString();
        this.dataStatus = in.readString();
        this.dataSource = in.readString();

        // This count decides how many pairs follow; for example, a size of 2 reads four more
        // strings.
        int size = in.readInt();
        this.extras = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            String value = in.readString();
            this.extras.put(key, value);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dataId);
        dest.writeString(this.dataName);
        dest.writeString(this.dataType);
        dest.writeString(this.dataStatus);
        dest.writeString(this.dataSource);

        dest.writeInt(this.extras.size());
        for (Map.Entry<String, String> entry : this.extras.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }

    }

    public static final Creator<DetailData> CREATOR = new Creator<DetailData>() {
        @Override
        public DetailData createFromParcel(Parcel source) {
            return new DetailData(source);
        }

        @Override
        public DetailData[] newArray(int size) {
            return new DetailData[size];
        }
    };
}
