package com.altano.coreflow.info;

import com.altano.coreflow.info.model.InfoBlockField;
import com.altano.coreflow.util.InfoDataUtils;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * Fills the given fields with values from the map and returns that same list.
 */
public class FieldValueFiller implements Function<Map<String, Object>, List<InfoBlockField>> {

    public final List<InfoBlockField> fields;

    public FieldValueFiller(Object function, List<InfoBlockField> fields) {
        this.fields = fields;
    }

    @Override
    public List<InfoBlockField> apply(Map<String, Object> stringObjectMap) throws Exception {

        InfoDataUtils.setFieldValue(fields, stringObjectMap);

        return fields;
    }
}
