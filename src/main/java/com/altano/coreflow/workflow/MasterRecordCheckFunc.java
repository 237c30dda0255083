/*
 * Checks the identifier fields of a verified node for duplicates on the server before the detail
 * flow continues. Input arrays with a false flag pass through, and so do nodes with no table id or
 * no identifier values. Otherwise the repeat-check result is filtered on the main thread by
 * FieldIdentifierFilterFunction, and the stream then returns to IO.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class MasterRecordCheckFunc implements Function<Object[], Observable<Object[]>> {
    public final FlowDetailActivity activity;
    public final boolean enabled;

    public MasterRecordCheckFunc(FlowDetailActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public Observable<Object[]> apply(Object[] res) {
        if (!(boolean) res[0]) {
            return Observable.just(res);
        }

        FlowNode node = (FlowNode) res[1];

        // A node without a master record id is checked as record "-1".
        String recordId = TextUtils.isEmpty(node.getMasterRecordId()) ? "-1" : node.getMasterRecordId();

        String tableId = null;

        List<Field> fields = node.fields;

        if (fields != null && !fields.isEmpty()) {
            // The first field's table id stands for the whole node in the repeat check.
            tableId = fields.get(0).getTable_id();
        }

        if (TextUtils.isEmpty(tableId)) {
            return Observable.just(res);
        }

        Map<String, String> fieldValueMap = FieldFilterUtil.filterIdentifierFieldMap(node.fields);
        if (fieldValueMap.isEmpty()) {
            return Observable.just(res);
        }

        return FlowDataRemoteApi.validateIdentifierRepeat(activity.entId, tableId, recordId, fieldValueMap)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new FieldIdentifierFilterFunction(this, node, res))
                .observeOn(Rx.createIOScheduler());
    }
}
