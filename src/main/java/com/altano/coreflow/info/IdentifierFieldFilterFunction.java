package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

import java.util.Map;

/**
 * Runs the identifier-field check on the server only after local validation has passed.
 */
public class IdentifierFieldFilterFunction implements n_2 {
    public final InfoDetailActivity activity;

    public IdentifierFieldFilterFunction(InfoDetailActivity infoDetailActivity) {
        this.activity = infoDetailActivity;
    }

    @Override
    public Object apply(Object o) {
        Boolean b = (Boolean) o;
        // A false input, or a form with no identifier fields, passes the boolean through
        // unchanged.
        if (b) {
            Map<String, String> validateFields = FieldFilterUtil.filterIdentifierFieldMap(activity.infoNode.fields);
            if (!validateFields.isEmpty()) {
                // Results are watched on the main thread for the slave check, then moved back to
                // IO.
                return FlowDataRemoteApi.validateDataCenterFields(activity.entId, activity.nodeId, activity.infoNode.instance_id, validateFields).E(a.a()).D(new SlaveFieldCheckFunction(this)).E(Rx.createIOScheduler());
            }
        }
        return r.C(b);
    }
}
