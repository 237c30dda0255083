/*
 * Loads field values for the activity's first node. When that node has fields, the input passes
 * through FieldValueJsonFunction and then IdentifierSubmitFunc, both keyed by the first field's
 * table id. With null or empty fields, the input is re-emitted unchanged.
 */
package com.altano.coreflow.workflow;

import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FlowFieldsLoader implements Function<String, Observable<String>> {

    public final FlowDetailActivity activity;

    public FlowFieldsLoader(FlowDetailActivity detailActivity){
        this.activity = detailActivity;
    }

    @Override
    public Observable<String> apply(String result) throws Exception {
        // Only nodes.get(0) is read, so nodes must hold at least one entry.
        List<Field> fields = activity.nodes.get(0).fields;
        return !(fields == null || fields.isEmpty()) ? Observable.just(result)
                .flatMap(new FieldValueJsonFunction(this, fields.get(0).getTable_id()))
                .flatMap(new IdentifierSubmitFunc(this, fields, fields.get(0).getTable_id())) :
                Observable.just(result);
    }
}
