/*
 * Parcelable description of one field inside a block: key, description, type, style, editability,
 * value, related field and a rank mode. The Parcel constructor and writeToParcel share one
 * sequence (field, desc, isEdit, style, type, value, relativeField, rankMode), so a field added to
 * one must be added at the same position in the other. The nested StyleBean carries font family,
 * color and size as strings and is written as a nested Parcelable.
 */
package com.altano.coreflow.info.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoBlockField implements Parcelable {

    private String field;
    private String desc;
    private String type;
    private InfoBlockField.StyleBean style;
    private boolean isEdit;
    private String value;
    private String relativeField;
    /**
     * Defaults to 0 and is carried through the parcel as an int.
     */
    private int rankMode = 0;

    public InfoBlockField() {
    }

    public InfoBlockField(Parcel in) {
        field = in.readString();
        desc = in.readString();
        // A boolean is stored as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isEdit = in.readByte() != 0;
        // StyleBean's class loader lets the nested style be rebuilt; writeParcelable also handles
        // a null style.
        style = in.readParcelable(StyleBean.class.getClassLoader());
        type = in.readString();
        value = in.readString();
        relativeField = in.readString();
        rankMode = in.readInt();
    }

    public String getField() {
        return field;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public InfoBlockField.StyleBean getStyle() {
        return style;
    }

    /**
     * Getter for the isEdit flag.
     */
    public boolean isIsEdit() {
        return isEdit;
    }

    public String getValue() {
        return value;
    }

    public String getRelativeField() {
        return relativeField;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStyle(InfoBlockField.StyleBean style) {
        this.style = style;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setRelativeField(String relativeField) {
        this.relativeField = relativeField;
    }

    public int getRankMode() {
        return rankMode;
    }

    public void setRankMode(int rankMode) {
        this.rankMode = rankMode;
    }

    public static final Creator<InfoBlockField> CREATOR = new Creator<InfoBlockField>() {
        @Override
        public InfoBlockField createFromParcel(Parcel in) {
            return new InfoBlockField(in);
        }

        @Override
        public InfoBlockField[] newArray(int size) {
            return new InfoBlockField[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(field);
        dest.writeString(desc);
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeParcelable(style, flags);
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString((relativeField));
        dest.writeInt(rankMode);
    }

    /**
     * Text style values, each kept as a raw string, including fontSize.
     */
    public static class StyleBean implements Parcelable {
        private String fontFamily;
        private String color;
        private String fontSize;

        public StyleBean() {
        }

        public StyleBean(Parcel in) {
            // Reads fontFamily, color, fontSize in the order writeToParcel writes them.
            fontFamily = in.readString();
            color = in.readString();
            fontSize = in.readString();
        }

        public static final Creator<StyleBean> CREATOR = new Creator<StyleBean>() {
            @Override
            public StyleBean createFromParcel(Parcel in) {
                return new StyleBean(in);
            }

            @Override
            public StyleBean[] newArray(int size) {
                return new StyleBean[size];
            }
        };

        public String getColor() {
            return color;
        }

        public String getFontFamily() {
            return fontFamily;
        }

        public String getFontSize() {
            return fontSize;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
        }

        public void setFontSize(String fontSize) {
            this.fontSize = fontSize;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(fontFamily);
            dest.writeString(color);
            dest.writeString(fontSize);
        }
    }

}
