/*
 * Takes a [flag, FlowNode] result for the child detail screen and, before passing it on, checks
 * the node's fields remotely. The check runs only when the flag is true and the first field has a
 * non-empty table id; in every other case the input array is emitted unchanged.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FlowChildFieldsFunction implements Function<Object[], Observable<Object[]>> {
    public final FlowChildDetailActivity activity;

    public FlowChildFieldsFunction(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Object[] results) throws Exception {
        boolean flag = (boolean) results[0];
        if (flag) {
            FlowNode node = (FlowNode) results[1];

            List<Field> fieldList = node.fields;
            String tableId = null;
            if (fieldList != null && !fieldList.isEmpty()) {
                tableId = fieldList.get(0).getTable_id();
            }
            if (!TextUtils.isEmpty(tableId)) {
                // The remote check's output is mapped through ConstantArrayFunction, which is
                // built with the original results array.
                return FlowDataRemoteApi.checkFieldsAsync(activity.entId, node.getMasterRecordId(), fieldList).map(new ConstantArrayFunction(this, results));
            }
        }
        return Observable.just(results);
    }

}
