package com.galveza.flowbase.model.colorvalue.symbol;

import com.altano.base.utils.StringUtil;
import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class GreaterOrEqualSymbol implements Symbol {

    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("大于等于");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        try {
            // Compared as numbers, "10" against "9" gives 10.0 >= 9.0, which is true even though
            // "10" sorts first as text. Any exception is printed and yields false.
            if (StringUtil.toDouble(value.getValue(), 0.0) >= StringUtil.toDouble(rule.getValue(), 0.0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
