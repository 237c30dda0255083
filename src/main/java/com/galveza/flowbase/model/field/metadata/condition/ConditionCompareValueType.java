/*
 * Declares five private string constants that name kinds of condition compare-values.
 */
package com.galveza.flowbase.model.field.metadata.condition;

/**
 * 条件比较的类型
 */

public class ConditionCompareValueType {

	private static final String CURRENT_USER = "current_user";
	private static final String LOCATION = "location";
	private static final String CUSTOMER = "customer";
	private static final String TIME = "time";
	private static final String USERNAME = "username";
}
