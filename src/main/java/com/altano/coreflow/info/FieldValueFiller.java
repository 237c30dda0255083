/*
 * Writes the values from an incoming map onto the held field list through
 * InfoDataUtils.setFieldValue and emits that same list.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class FieldValueFiller implements Function<Map<String, String>, List<Field>> {

    public final List<Field> fields;

    public FieldValueFiller(Object function, List<Field> fields) {
        this.fields = fields;
    }

    @Override
    public List<Field> apply(Map<String, String> stringObjectMap) throws Exception {

        // Changes the list given to the constructor in place, so every call writes into the same
        // Field objects.
        InfoDataUtils.setFieldValue(fields, stringObjectMap);

        return fields;
    }
}
