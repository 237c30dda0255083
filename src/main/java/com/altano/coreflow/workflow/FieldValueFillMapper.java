/*
 * Writes a map of values into the stored field list through InfoDataUtils.setFieldValue, then
 * emits the fixed string given at construction in place of the map.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.InfoDataUtils;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class FieldValueFillMapper implements Function {
    public final List fields;
    public final String value;

    public FieldValueFillMapper(ChildFieldLoader childFieldLoader, List fields, String value) {
        this.fields = fields;
        this.value = value;
    }

    @Override
    public Object apply(Object o) {
        Map values = (Map) o;
        InfoDataUtils.setFieldValue(fields, values);
        return value;

    }
}
