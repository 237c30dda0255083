/*
 * RxJava mapping step for the child-form detail flow. When the previous step produced true and
 * some fields are marked as identifiers, it asks the server whether their values repeat.
 * FieldIdentifierCheckMapper maps the server's answer on the main thread, and later steps then
 * move back to an IO scheduler.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

public class ChildDetailFilterMapper implements Function {
    public final InfoChildDetailActivity activity;

    public ChildDetailFilterMapper(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        boolean result = (Boolean) obj;
        if (result) {
            // 检查重复字段
            Map<String, String> identifierMap = FieldFilterUtil.filterIdentifierFieldMap(activity.infoNode.fields);
            if (!identifierMap.isEmpty()) {
                return FlowDataRemoteApi.validateIdentifierRepeat(
                        activity.entId, activity.tableId,
                        activity.infoNode.instance_id, identifierMap)
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new FieldIdentifierCheckMapper(this))
                        .observeOn(Rx.createIOScheduler());
            }
        }
        // Reached when the input is false or no identifier field exists, so the original boolean
        // passes on unchanged.
        return Observable.just(result);
    }
}
