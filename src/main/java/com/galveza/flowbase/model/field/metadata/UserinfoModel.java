/*
 * Extends MetaDataMode with four string settings and a nested type/value default. The JSON key
 * "default" is bound to defaultX.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;

public class UserinfoModel extends MetaDataMode {

	/**
	 * The four string settings start as empty strings rather than null, so an unset value reads as
	 * "" unless a setter or JSON binding passes null.
	 */
	private String infoType = "";
	private String chooseRange = "";
	private String chooseType = "";
	private String belongsToUser = "";
	/**
	 * default is a Java keyword, so this annotation binds that JSON key to this field.
	 */
	@JSONField (name = "default")
	private DefaultEntity defaultX;

	public String getBelongsToUser() {
		return belongsToUser;
	}

	public String getChooseRange() {
		return chooseRange;
	}

	public String getChooseType() {
		return chooseType;
	}

	public DefaultEntity getDefaultX() {
		return defaultX;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setBelongsToUser(String belongsToUser) {
		this.belongsToUser = belongsToUser;
	}

	public void setChooseRange(String chooseRange) {
		this.chooseRange = chooseRange;
	}

	public void setChooseType(String chooseType) {
		this.chooseType = chooseType;
	}

	public void setDefaultX(DefaultEntity defaultX) {
		this.defaultX = defaultX;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	/**
	 * A plain type and value pair for the default; both fields start as null.
	 */
	public static class DefaultEntity {

		private String type;
		private String value;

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
	}
}
