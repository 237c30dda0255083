/*
 * Public string constants that name the kinds a condition value can take; being plain strings,
 * they match another value only by exact, case-sensitive equality.
 */
package com.galveza.flowbase.model.field.metadata.condition;

/**
 * 条件值的类型
 */

public class ConditionValueType {

	public static final String ORG_USER = "org_user";
	public static final String RADIO = "radio";
	public static final String CURRENT_USER = "current_user";
	public static final String DATETIME = "datetime";
	public static final String FIELD = "field";
	/**
	 * Unlike its neighbours this value is camelCase, so it has to be compared exactly as written.
	 */
	public static final String CURRENT_TABLE = "currentTable";
	public static final String EXPRESSION = "expression";
	public static final String TSMONTH = "tsmonth";
	public static final String USER_NAME = "username";
	public static final String TSWEEK = "tsweek";
	public static final String FORM_FIELD = "form_field";
	public static final String LOCATION = "location";
	public static final String CUSTOMER = "customer";
	public static final String TIME = "time";
}
