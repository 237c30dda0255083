/*
 * Operator answering to "!=" and "不等于". The match is true when the two value strings differ,
 * compared case-sensitively.
 */
package com.galveza.flowbase.model.colorvalue.symbol;

import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class NoEqualSymbol implements Symbol {

    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("!=");
        list.add("不等于");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        // A null rule value counts as different and returns true. A null value string throws
        // NullPointerException.
        if (!value.getValue().equals(rule.getValue())) {
            return true;
        }
        return false;
    }

}
