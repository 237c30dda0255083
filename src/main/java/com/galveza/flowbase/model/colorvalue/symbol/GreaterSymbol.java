package com.galveza.flowbase.model.colorvalue.symbol;

import com.altano.base.utils.StringUtil;
import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class GreaterSymbol implements Symbol {

    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("大于");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        try {
            // Equal numbers give false. For example, "5" against "5.0" is 5.0 > 5.0, which is
            // false. An exception during conversion is printed and also yields false.
            if (!(StringUtil.toDouble(value.getValue(), 0.0) > StringUtil.toDouble(rule.getValue(), 0.0))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
