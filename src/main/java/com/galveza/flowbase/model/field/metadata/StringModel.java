/*
 * Extends MetaDataMode with four settings: an autocomplete string, a changeable string, a
 * DefaultBean default and a StringValidate rule. Fastjson binds the JSON key "default" to
 * defaultX, because default is a Java keyword and cannot be a field name.
 */
package com.galveza.flowbase.model.field.metadata;

import com.alibaba.fastjson.annotation.JSONField;
import com.galveza.flowbase.model.field.metadata.def.DefaultBean;
import com.galveza.flowbase.model.field.validate.StringValidate;

public class StringModel extends MetaDataMode {

	/**
	 * 提示选项
	 */
	private String autocomplete;

	/**
	 * 是否可改变校验
	 */
	private String changeable;

	/**
	 * 默认值
	 */
	@JSONField (name = "default")
	private DefaultBean defaultX;

	/**
	 * 正则
	 */
	private StringValidate validate;

	public String getAutocomplete() {
		return autocomplete;
	}

	/**
	 * Overrides the MetaDataMode accessor so that it returns the changeable field declared in this
	 * class.
	 */
	@Override
	public String getChangeable() {
		return changeable;
	}

	public DefaultBean getDefaultX() {
		return defaultX;
	}

	public StringValidate getValidate() {
		return validate;
	}

	public void setAutocomplete(String autocomplete) {
		this.autocomplete = autocomplete;
	}

	/**
	 * Pairs with the getter override above: both use this class's field, so a read returns what
	 * the last write stored.
	 */
	@Override
	public void setChangeable(String changeable) {
		this.changeable = changeable;
	}

	public void setDefaultX(DefaultBean defaultX) {
		this.defaultX = defaultX;
	}

	public void setValidate(StringValidate validate) {
		this.validate = validate;
	}
}
