/*
 * Turns the Boolean from an earlier step into an Observable. True starts a server check that the
 * current node's identifier field values are not repeated; false passes straight on.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.Map;

public class IdentifierFieldFilterFunction implements Function {
    public final InfoDetailActivity activity;

    public IdentifierFieldFilterFunction(InfoDetailActivity infoDetailActivity) {
        this.activity = infoDetailActivity;
    }

    @Override
    public Object apply(Object o) {
        Boolean b = (Boolean) o;
        // The if unboxes b, so the incoming value must be non-null.
        if (b) {
            Map<String, String> validateFields = FieldFilterUtil.filterIdentifierFieldMap(activity.infoNode.fields);
            // With no identifier fields there is nothing to validate, so it falls through and
            // re-emits true.
            if (!validateFields.isEmpty()) {
                // SlaveFieldCheckFunction reads the server answer on the main thread, and later
                // steps then move back to an IO scheduler.
                return FlowDataRemoteApi.validateIdentifierRepeat(activity.entId, activity.nodeId, activity.infoNode.instance_id, validateFields).observeOn(AndroidSchedulers.mainThread()).map(new SlaveFieldCheckFunction(this)).observeOn(Rx.createIOScheduler());
            }
        }
        return Observable.just(b);
    }
}
