/*
 * String codes for the four ordering comparisons: greater, not greater, less and not less.
 */
package com.altano.coreflow.workflow.core.models;

/**
 * 大小比较符
 */

public class ComparisonSymbol {
    public final static String GREATER = "greater";
    public final static String NOGREATER = "notgreater";
    public final static String LESS= "less";
    public final static String NOTLESS = "notless";
}
