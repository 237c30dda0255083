package com.galveza.flowbase.model.colorvalue.symbol;

import com.altano.base.utils.StringUtil;
import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class LessOrEqualSymbol implements Symbol {
    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("小于等于");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        try {
            // "3.5" against "3.50" gives 3.5 <= 3.5, which is true even though the texts differ.
            // Any exception is printed and yields false.
            if (StringUtil.toDouble(value.getValue(), 0.0) <= StringUtil.toDouble(rule.getValue(), 0.0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
