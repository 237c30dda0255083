/*
 * Holds one selectable associated-form record, an id, a string-to-string value map and a checked
 * flag, and makes it Parcelable so it can be passed between Android components. writeToParcel and
 * the Parcel constructor must keep the same field order (id, entry count, key/value pairs, then
 * the flag byte), or every later read misaligns.
 */
package com.galveza.flowbase.model.slave.assciate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class AssociateItemData implements Parcelable{
    private String id;// 关联表单id
    /**
     * Starts empty rather than null because writeToParcel calls size() on it, so a map passed to
     * setValueMap must also be non-null before the object is written.
     */
    private Map<String, String> valueMap = new HashMap<>();// 子表映射主表的数据
    private boolean isCheck = false;// 是否被选中


    public AssociateItemData() {}

    public static final Creator<AssociateItemData> CREATOR = new Creator<AssociateItemData>() {
        @Override
        public AssociateItemData createFromParcel(Parcel in) {
            return new AssociateItemData(in);
        }

        @Override
        public AssociateItemData[] newArray(int size) {
            return new AssociateItemData[size];
        }
    };

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String, String> valueMap) {
        this.valueMap = valueMap;
    }

    public AssociateItemData(Parcel source) {
        this.id = source.readString();
        // The count written ahead of the pairs tells the loop how many strings follow; for
        // example, 2 means four reads, key then value twice.
        int count = source.readInt();
        this.valueMap = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            String key = source.readString();
            String value = source.readString();
            this.valueMap.put(key, value);
        }
        // Any nonzero byte reads back as checked.
        this.isCheck = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.valueMap.size());
        for (Map.Entry<String, String> entry : this.valueMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
    }
}
