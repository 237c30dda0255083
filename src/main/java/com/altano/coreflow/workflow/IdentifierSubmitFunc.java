/*
 * Writes a string of values into the field list. If any identifier fields are then found, it loads
 * their values from the server for this record and applies them through SetFieldValuesFunction.
 * With none, it emits an empty string at once.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class IdentifierSubmitFunc implements Function<String, Observable<String>> {

    public final FlowFieldsLoader loader;
    public final List fields;
    public final String recordId;

    public IdentifierSubmitFunc(FlowFieldsLoader loader, List fields, String recordId) {
        this.loader = loader;
        this.fields = fields;
        this.recordId = recordId;
    }

    @Override
    public Observable<String> apply(String sss) {
        InfoDataUtils.setFieldValue(fields, sss);

        List<String> identifierFields = FieldFilterUtil.filterIdentifierField(fields);
        // The remote call uses the entity id of the loader's activity and the record id fixed at
        // construction.
        if (!identifierFields.isEmpty()) {
            return FlowDataRemoteApi.loadFieldValues(loader.activity.entId, recordId, identifierFields, fields)
                    .map(new SetFieldValuesFunction(this));
        } else {
            return Observable.just("");
        }
    }
}
