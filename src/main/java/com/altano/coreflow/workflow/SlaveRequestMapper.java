package com.altano.coreflow.workflow;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interf.FlowSlaveService;
import com.altano.coreflow.proce.interfImpl.DataMapParser;

import h.a.e0.n_2;
import h.a.r;

/**
 * Fetches one slave item's detail when params[0] is true; otherwise passes params through
 * unchanged.
 */
public class SlaveRequestMapper implements n_2<Object[],r<Object[]>> {

    public final FlowSlaveModifyActivity activity;

    public final String slaveKey;

    public SlaveRequestMapper(FlowSlaveModifyActivity modifyActivity, String key){
        activity = modifyActivity;
        slaveKey = key;
    }

    @Override
    public r<Object[]> apply(Object[] params) throws Exception {
        if ((boolean) params[0]) {
            // Needs activity.slaveItem and activity.node set before the stream runs; the response
            // is parsed to a map and then mapped into fields.
            return Rx.reqInBack(RetrofitManager.create(FlowSlaveService.class).getSlaveItemInfo(activity.mainAppInfo.getEntId(), activity.node.workflow_id, activity.node.instance_id, slaveKey, activity.slaveId, activity.slaveItem.id))
                    .D(new DataMapParser())
                    .D(new SlaveFieldsMapper(this));
        }else {
            // Re-emits the same array so downstream sees the unchanged false flag.
            return r.C(params);
        }
    }
}
