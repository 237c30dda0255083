/*
 * Holds one custom field value shown in a row, together with a warning flag and a ColorValue for
 * display, and parcels those three values. The private fields are reached through getters and
 * setters.
 */
package com.galveza.flowbase.model.slave;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.colorvalue.ColorValue;

/**
 * <p>
 * 自定义表的自定义字段部分
 */

public class SlaveItemField implements Parcelable {
    private String fieldValue;
    /**
     * 是否展示警告
     */
    private boolean isWarn;
    /**
     * 显示颜色
     */
    private ColorValue colorValue;

    public SlaveItemField() {
    }

    public SlaveItemField(Parcel in) {
        fieldValue = in.readString();
        // The flag is stored as an int rather than a byte as in the sibling classes, so only the
        // exact value 1 reads back as true. The reader and writer here must keep the same
        // encoding.
        isWarn = in.readInt() == 1;
        colorValue = in.readParcelable(ColorValue.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldValue);
        dest.writeInt(isWarn ? 1 : 0);
        dest.writeParcelable(colorValue, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SlaveItemField> CREATOR = new Creator<SlaveItemField>() {
        @Override
        public SlaveItemField createFromParcel(Parcel in) {
            return new SlaveItemField(in);
        }

        @Override
        public SlaveItemField[] newArray(int size) {
            return new SlaveItemField[size];
        }
    };

    public ColorValue getColorValue() {
        return colorValue;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public boolean isWarn() {
        return isWarn;
    }

    public void setColorValue(ColorValue colorValue) {
        this.colorValue = colorValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    /**
     * The parameter is named warn and the getter is isWarn(), so bean-style access sees the
     * property as warn.
     */
    public void setWarn(boolean warn) {
        isWarn = warn;
    }
}
