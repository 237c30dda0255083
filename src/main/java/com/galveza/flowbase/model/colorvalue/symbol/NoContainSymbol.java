/*
 * Negation of the contains test. The match is true when the rule string does not occur in the
 * value string.
 */
package com.galveza.flowbase.model.colorvalue.symbol;

import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class NoContainSymbol implements Symbol {

    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("不包含");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        // An empty rule string occurs in every value, so it never matches. A null value string
        // throws NullPointerException.
        if (!value.getValue().contains(rule.getValue())) {
            return true;
        }
        return false;
    }
}
