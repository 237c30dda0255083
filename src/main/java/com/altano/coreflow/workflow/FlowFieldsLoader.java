package com.altano.coreflow.workflow;

import com.galveza.flowbase.model.field.Field;

import h.a.e0.n_2;
import h.a.r;

import java.util.List;

/**
 * For the first node's fields, loads field values and identifiers keyed by the first field's table
 * id.
 */
public class FlowFieldsLoader implements n_2<String, r<String>> {

    public final FlowDetailActivity activity;

    public FlowFieldsLoader(FlowDetailActivity detailActivity){
        this.activity = detailActivity;
    }

    @Override
    public r<String> apply(String result) throws Exception {
        // Only nodes.get(0) is used; an empty nodes list throws.
        List<Field> fields = activity.nodes.get(0).fields;
        // Without fields the result is re-emitted unchanged.
        return !(fields == null || fields.isEmpty()) ? r.C(result)
                .t(new FieldValueJsonFunction(this, fields.get(0).getTable_id()))
                .t(new IdentifierSubmitFunc(this, fields, fields.get(0).getTable_id())) :
                r.C(result);
    }
}
