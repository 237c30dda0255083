package com.galveza.flowbase.model.colorvalue.symbol;

import com.altano.base.utils.StringUtil;
import com.galveza.flowbase.model.colorvalue.ColorValue;

import java.util.ArrayList;
import java.util.List;

public class LessSymbol implements Symbol {

    @Override
    public List<String> getSymbol() {
        List<String> list = new ArrayList<>();
        list.add("小于");
        return list;
    }

    @Override
    public boolean match(ColorValue value, ColorValue rule) {
        try {
            // "2" against "10" gives 2.0 < 10.0, which is true even though "2" sorts after "10" as
            // text. Any exception is printed and yields false.
            if (StringUtil.toDouble(value.getValue(), 0.0) < StringUtil.toDouble(rule.getValue(), 0.0)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
