/*
 * In the slave detail pipeline, asks the server whether the node's identifier fields repeat an
 * existing value before the pipeline continues. The request is sent only when the first field has
 * a table id and at least one identifier field is found; otherwise [true] is emitted right away.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public class FlowIdentifierFieldFunction implements Function<Boolean, Observable<Object[]>> {
    public final SlaveDetailPipeline owner;

    public FlowIdentifierFieldFunction(SlaveDetailPipeline pipeline) {
        owner = pipeline;
    }

    @Override
    public Observable<Object[]> apply(Boolean flag) throws Exception {
        // A null or empty master record id is sent to the server as "-1".
        String masterRecordId = TextUtils.isEmpty(owner.activity.node.getMasterRecordId()) ? "-1" : owner.activity.node.getMasterRecordId();

        String tableId;
        List<Field> fieldList = owner.activity.node.fields;
        if (CollectionUtil.isEmpty(fieldList)) {
            tableId = null;
        } else {
            tableId = fieldList.get(0).getTable_id();
        }

        if (!TextUtils.isEmpty(tableId)) {
            Map<String, String> identifyFields = FieldFilterUtil.filterIdentifierFieldMap(owner.activity.node.fields);
            if (!identifyFields.isEmpty()) {
                // The server's answer is converted into the pipeline's result array by
                // IdentifierFieldValidator.
                return FlowDataRemoteApi.validateIdentifierRepeat(owner.activity.mainAppInfo.getEntId(),
                        tableId, masterRecordId, identifyFields).map(new IdentifierFieldValidator(this));
            }
        }
        return Observable.just(new Object[]{true});
    }

}
