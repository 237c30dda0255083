/*
 * Bundles eight strings: table, field, type and value, plus color, font_color, symbol and title.
 * The Symbol classes compare the value string of one instance against the value string of another.
 * Instances cross Android Parcels. The Parcel constructor reads the strings in the same order
 * writeToParcel writes them, so the two must stay aligned.
 */
package com.galveza.flowbase.model.colorvalue;

import android.os.Parcel;
import android.os.Parcelable;

public class ColorValue implements Parcelable {
    private String table;
    private String color;
    private String font_color;
    private String type;
    private String field;
    private String symbol;
    private String value;
    private String title;

    /**
     * Reads the eight strings in writeToParcel's order. Reordering either side shifts each value
     * into the wrong field.
     */
    public ColorValue(Parcel in) {
        table = in.readString();
        color = in.readString();
        font_color = in.readString();
        type = in.readString();
        field = in.readString();
        symbol = in.readString();
        value = in.readString();
        title = in.readString();
    }

    /**
     * Leaves color, font_color, symbol and title null. Only value is read by Symbol.match, so this
     * is enough for an instance that is tested against a rule.
     */
    public ColorValue(String table, String field, String type, String value) {
        this.table = table;
        this.field = field;
        this.type = type;
        this.value = value;
    }

    public static final Creator<ColorValue> CREATOR = new Creator<ColorValue>() {
        @Override
        public ColorValue createFromParcel(Parcel in) {
            return new ColorValue(in);
        }

        @Override
        public ColorValue[] newArray(int size) {
            return new ColorValue[size];
        }
    };

    public String getColor() {
        return color;
    }

    public String getField() {
        return field;
    }

    public String getFont_color() {
        return font_color;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTable() {
        return table;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    /**
     * Leaves all eight strings null.
     */
    public ColorValue() {

    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Prints all eight members, with a null member shown as the text null.
        return "ColorValue{" +
                "table='" + table + '\'' +
                ", color='" + color + '\'' +
                ", font_color='" + font_color + '\'' +
                ", type='" + type + '\'' +
                ", field='" + field + '\'' +
                ", symbol='" + symbol + '\'' +
                ", value='" + value + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout: table, color, font_color, type, field, symbol,
        // value, title.
        dest.writeString(table);
        dest.writeString(color);
        dest.writeString(font_color);
        dest.writeString(type);
        dest.writeString(field);
        dest.writeString(symbol);
        dest.writeString(value);
        dest.writeString(title);
    }
}
