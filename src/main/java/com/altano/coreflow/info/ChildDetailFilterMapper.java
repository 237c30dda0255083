package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.util.FieldFilterUtil;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

import java.util.Map;

public class ChildDetailFilterMapper implements n_2 {
    public final InfoChildDetailActivity activity;

    public ChildDetailFilterMapper(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        boolean result = (Boolean) obj;
        // Remote identifier checks run only when the earlier step passed and at least one
        // identifier field has a value; otherwise the incoming result is passed through as is.
        if (result) {
            // 检查重复字段
            Map<String, String> identifierMap = FieldFilterUtil.filterIdentifierFieldMap(activity.infoNode.fields);
            if (!identifierMap.isEmpty()) {
                return FlowDataRemoteApi.validateDataCenterFields(
                        activity.entId, activity.tableId,
                        activity.infoNode.instance_id, identifierMap)
                        .E(a.a())
                        .D(new FieldIdentifierCheckMapper(this))
                        .E(Rx.createIOScheduler());
            }
        }
        return r.C(result);
    }
}
