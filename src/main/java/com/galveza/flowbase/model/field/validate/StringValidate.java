/*
 * Holds a rule name, a failure tip and a regular expression, and parcels them as three strings
 * written and read in one fixed order.
 */
package com.galveza.flowbase.model.field.validate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 正则校验
 */

public class StringValidate implements Parcelable {
	/**
	 * 正则
	 */
	public final static String RULE_ID_NUMBER="idNumber";
	/**
	 * Named rule keys; as strings, each one matches only by exact equality.
	 */
	public final static String RULE_TEL="tel";
	public final static String RULE_EMAIL="email";
	public final static String RULE_POSTCODE="postcode";
	public final static String RULE_ENT_CODE="cods";


	/**
	 * 正则规则
	 */
	private String rule;

	/**
	 * 不通过的提示
	 */
	private String tips;
	/**
	 * 正则的表达式
	 */
	private String regExp;


	public StringValidate() {
	}

	public String getRegExp() {
		return regExp;
	}

	public String getRule() {
		return rule;
	}

	public String getTips() {
		return tips;
	}

	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order rule, tips, regExp must match the Parcel constructor below, or each value is read
	 * back into the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.rule);
		dest.writeString(this.tips);
		dest.writeString(this.regExp);
	}

	public StringValidate(Parcel in) {
		this.rule = in.readString();
		this.tips = in.readString();
		this.regExp = in.readString();
	}

	/**
	 * Android looks this up by name when unmarshalling; newArray only allocates the array, so its
	 * slots start as null.
	 */
	public static final Parcelable.Creator<StringValidate> CREATOR = new Parcelable.Creator<StringValidate>() {
		@Override
		public StringValidate createFromParcel(Parcel source) {
			return new StringValidate(source);
		}

		@Override
		public StringValidate[] newArray(int size) {
			return new StringValidate[size];
		}
	};
}
