/*
 * Describes one mapping between a field of a current table and a field of a source table, each
 * with its own field, table and type strings, plus a symbol string. InfoAppButtonBean keeps a list
 * of these and writes it with writeList, so each element is stored with its class name and rebuilt
 * here through CREATOR. All seven values are strings, and none is checked or converted.
 */
package com.galveza.flowbase.model.appbutton;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 表格关联 关联app实体管理类
 */
public class DetailField implements Parcelable {

    private String symbol;
    private String current_field;
    private String current_table;
    private String current_type;
    private String source_field;
    private String source_table;
    private String source_type;

    public DetailField() {

    }

    /**
     * Reads the seven strings in exactly the order writeToParcel writes them, with symbol first
     * and the source group last. A new field must be added at the same position in both methods.
     */
    public DetailField(Parcel in) {
        symbol = in.readString();
        current_field = in.readString();
        current_table = in.readString();
        current_type = in.readString();
        source_field = in.readString();
        source_table = in.readString();
        source_type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCurrent_field() {
        return current_field;
    }

    public String getCurrent_table() {
        return current_table;
    }

    public String getCurrent_type() {
        return current_type;
    }

    public String getSource_field() {
        return source_field;
    }

    public String getSource_table() {
        return source_table;
    }

    public String getSource_type() {
        return source_type;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCurrent_field(String current_field) {
        this.current_field = current_field;
    }

    public void setCurrent_table(String current_table) {
        this.current_table = current_table;
    }

    public void setCurrent_type(String current_type) {
        this.current_type = current_type;
    }

    public void setSource_field(String source_field) {
        this.source_field = source_field;
    }

    public void setSource_table(String source_table) {
        this.source_table = source_table;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The current_* group comes before the source_* group. Swapping the two groups on one side
     * only would silently exchange the current and source values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(current_field);
        dest.writeString(current_table);
        dest.writeString(current_type);
        dest.writeString(source_field);
        dest.writeString(source_table);
        dest.writeString(source_type);
    }

    public static final Creator<DetailField> CREATOR = new Creator<DetailField>() {
        @Override
        public DetailField createFromParcel(Parcel in) {
            return new DetailField(in);
        }

        @Override
        public DetailField[] newArray(int size) {
            return new DetailField[size];
        }
    };
}
