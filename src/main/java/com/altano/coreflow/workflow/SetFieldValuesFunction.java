/*
 * Writes the map of field values produced upstream onto the fields of the owning
 * IdentifierSubmitFunc. It then emits an empty string as a completion marker.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.util.InfoDataUtils;

import io.reactivex.functions.Function;

import java.util.Map;

public class SetFieldValuesFunction implements Function {

    private final IdentifierSubmitFunc source;

    public SetFieldValuesFunction(IdentifierSubmitFunc _this) {
        this.source = _this;
    }

    @Override
    public Object apply(Object fieldList) {
        InfoDataUtils.setFieldValue(source.fields, (Map<String, String>) fieldList);
        return "";
    }
}
