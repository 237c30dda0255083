/*
 * Contract for comparison operators: the spellings each one answers to, and a value-against-rule
 * test.
 */
package com.galveza.flowbase.model.colorvalue.symbol;

import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.List;

public interface Symbol {
    /**
     * 表达式
     */
    List<String> getSymbol();

    /**
     * 用来匹配value符不符合rule规则
     */
    boolean match(ColorValue value, ColorValue rule);
}
