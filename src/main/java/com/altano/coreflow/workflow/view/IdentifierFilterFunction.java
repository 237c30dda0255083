/*
 * Serves as the identifier duplicate-check step in FlowSlaveView's add chain and turns each
 * upstream Boolean into the next Observable. A false input, a missing table id or a field list
 * with no identifier fields emits the input unchanged. Otherwise the identifier fields go to
 * validateIdentifierRepeat, and the response is handled on the main thread by
 * IdentifierCheckFunction.
 */
package com.altano.coreflow.workflow.view;

import android.text.TextUtils;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.inter.LabelProvider;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 标识符字段校验
 */
public class IdentifierFilterFunction implements Function<Object, Observable<?>> {

    public final FlowSlaveView view;

    public IdentifierFilterFunction(FlowSlaveView view) {
        this.view = view;
    }

    @Override
    public Observable<?> apply(Object o) {
        // The upstream value must be a Boolean; anything else fails this cast.
        boolean b = (Boolean) o;
        if (b) {
            String tableId = null;
            List<Field> fields = view.node.fields;

            if (fields != null && !fields.isEmpty()) {
                tableId = fields.get(0).getTable_id();
            }
            if (!TextUtils.isEmpty(tableId)) {
                // A node without a master record id is checked as "-1".
                String mainRecordId = TextUtils.isEmpty(view.node.getMasterRecordId())
                        ? "-1" : view.node.getMasterRecordId();
                Map<String, String> stringStringMap =
                        FieldFilterUtil.filterIdentifierFieldMap(view.node.fields);
                // Only fields picked out by filterIdentifierFieldMap are sent; an empty map needs
                // no request.
                if (!stringStringMap.isEmpty()) {
                    String label = ((LabelProvider) view.getContext()).getLabel();
                    // The response is mapped on the main thread and then moved back to the IO
                    // scheduler for the steps that follow.
                    return FlowDataRemoteApi
                            .validateIdentifierRepeat(
                                    label, tableId, mainRecordId, stringStringMap)
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(new IdentifierCheckFunction(this))
                            .observeOn(Rx.createIOScheduler());
                }
            }
        }
        return Observable.just(b);
    }
}
