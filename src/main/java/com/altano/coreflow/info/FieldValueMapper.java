/*
 * Rx mapper that casts each incoming value to a Map, lets InfoDataUtils.setFieldValue fill the
 * held values list from it, and returns that same list; the first constructor argument is unused.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.InfoDataUtils;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class FieldValueMapper implements Function {
    public final List values;

    public FieldValueMapper(Object masterFields, List values) {
        this.values = values;
    }

    @Override
    public Object apply(Object o) {
        Map data = (Map) o;
        InfoDataUtils.setFieldValue(values, data);
        return values;
    }
}
