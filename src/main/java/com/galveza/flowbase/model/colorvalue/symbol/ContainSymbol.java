/*
 * Operator answering to "包含". The match is true when the rule's value string occurs inside the
 * value's string.
 */
package com.galveza.flowbase.model.colorvalue.symbol;

import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class ContainSymbol implements Symbol {
    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("包含");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        // An empty rule string matches every value. A null value string throws
        // NullPointerException.
        if (value.getValue().contains(rule.getValue())) {
            return true;
        }
        return false;
    }
}
