/*
 * Holds a default as three strings (type, value and defaultvalue) and implements Parcelable so the
 * object can be passed between Android components inside a Parcel.
 */
package com.galveza.flowbase.model.field.metadata.def;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultBean implements Parcelable {

	private String type;
	private String value;

	public String getDefaultvalue() {
		return defaultvalue;
	}

	public void setDefaultvalue(String defaultvalue) {
		this.defaultvalue = defaultvalue;
	}

	private String defaultvalue;

	public DefaultBean() {
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes type, value and defaultvalue in that order, and the Parcel constructor reads them in
	 * the same order; reordering them or adding a field means changing both methods together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type);
		dest.writeString(this.value);
		dest.writeString(this.defaultvalue);
	}

	public DefaultBean(Parcel in) {
		this.type = in.readString();
		this.value = in.readString();
		this.defaultvalue = in.readString();
	}

	/**
	 * Android finds this static CREATOR by name when it rebuilds instances or arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<DefaultBean> CREATOR = new Parcelable.Creator<DefaultBean>() {
		@Override
		public DefaultBean createFromParcel(Parcel source) {
			return new DefaultBean(source);
		}

		@Override
		public DefaultBean[] newArray(int size) {
			return new DefaultBean[size];
		}
	};
}
