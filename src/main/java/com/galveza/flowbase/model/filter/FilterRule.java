/*
 * Describes one filter condition: table, field, type, comparison symbol, value and title strings,
 * a schema type, a min/max FilterRuleValue range and a Schema reference. As a Parcelable it writes
 * the Schema and the range as nested Parcelables around seven strings, and the constructor reads
 * them back in the same order. clone() makes a copy with its own range but the same Schema object.
 */
package com.galveza.flowbase.model.filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.galveza.flowbase.model.field.Schema;

/**
 * 筛选规则的bean
 */

public class FilterRule implements Parcelable {

	/**
	 * 对应schema
	 */
	private Schema schema;
	/**
	 * 对应表
	 */
	private String table="";
	/**
	 * 对应的字段
	 */
	private String field="";
    /**
     * The string fields start empty rather than null, so a rule built with the no-argument
     * constructor reads "" for each until it is set.
     */
    private String type="";
    private String symbol="";
    private String value ="";
    private String title="";
    private String schemType="";
    /**
     * Created up front so that clone() can call valueX.clone() on a fresh rule; if setValueX
     * stores null, clone() throws a NullPointerException.
     */
    private FilterRuleValue valueX = new FilterRuleValue();
    public  FilterRule(){

    }
    /**
     * The value argument comes before symbol: new FilterRule("t", "f", "text", "5", ">") stores
     * value "5" and symbol ">". schema stays null, title and schemType stay empty, and valueX
     * keeps its fresh empty range.
     */
    public FilterRule(String table,String field,String type,String value,String symbol){
        this.table=table;
        this.field=field;
        this.type=type;
        this.value=value;
        this.symbol=symbol;
    }
    public String getField() {
        return field;
    }

	public String getSchemType() {
		return schemType;
	}

	public Schema getSchema() {
        return schema;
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

    public FilterRuleValue getValueX() {
        return valueX;
    }

    public void setField(String field) {
        this.field = field;
    }

	public void setSchemType(String schemType) {
		this.schemType = schemType;
	}

	public void setSchema(Schema schema) {
        this.schema = schema;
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

    public void setValueX(FilterRuleValue valueX) {
        this.valueX = valueX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name so the reader can find the right creator; a null
        // schema is written as a null marker and reads back as null.
        dest.writeParcelable(this.schema, flags);
        dest.writeString(this.table);
        dest.writeString(this.field);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.symbol);
        dest.writeString(this.title);
	    dest.writeString(this.schemType);
	    dest.writeParcelable(this.valueX, flags);
    }

    /**
     * Reads in the write order; schema and valueX need their class loaders to find their Parcelable creators.
     */
    public FilterRule(Parcel in) {
        this.schema = in.readParcelable(Schema.class.getClassLoader());
        this.table = in.readString();
        this.field = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        this.symbol = in.readString();
        this.title = in.readString();
	    this.schemType = in.readString();
	    this.valueX = in.readParcelable(FilterRuleValue.class.getClassLoader());
    }

    public static final Parcelable.Creator<FilterRule> CREATOR = new Parcelable.Creator<FilterRule>() {
        @Override
        public FilterRule createFromParcel(Parcel source) {
            return new FilterRule(source);
        }

        @Override
        public FilterRule[] newArray(int size) {
            return new FilterRule[size];
        }
    };

	@Override
	public FilterRule clone() {
		// Builds the copy through setters on a fresh rule and carries over every one of the nine
		// fields that writeToParcel writes.
		FilterRule filterRule = new FilterRule();
		//schema不需要copy
		filterRule.setSchema(schema);
		filterRule.setTable(table);
		filterRule.setField(field);
		filterRule.setTitle(title);
		filterRule.setType(type);
		filterRule.setValue(value);
		filterRule.setSymbol(symbol);
		// The range is cloned, so changing min or max on the copy leaves the original untouched;
		// the Strings can be shared because they are immutable.
		filterRule.setValueX(valueX.clone());
		filterRule.setSchemType(schemType);

		return filterRule;
	}
}
