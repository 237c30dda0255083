/*
 * When the incoming flag is true, requests slave access for the node's workflow and instance, the
 * slave key, the slave id and the item id through Rx.reqInBack. The reply is parsed into a data
 * map by DataMapParser and converted by SlaveFieldsMapper. A false flag re-emits the params, so an
 * earlier failure result passes through unchanged.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.DataMapParser;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveRequestMapper implements Function<Object[],Observable<Object[]>> {

    public final FlowSlaveModifyActivity activity;

    public final String slaveKey;

    public SlaveRequestMapper(FlowSlaveModifyActivity modifyActivity, String key){
        activity = modifyActivity;
        slaveKey = key;
    }

    @Override
    public Observable<Object[]> apply(Object[] params) throws Exception {
        // Index 0 must be a Boolean; it is unboxed without a check.
        if ((boolean) params[0]) {
            return Rx.reqInBack(RetrofitManager.create(WorkflowApi.class).checkSlaveAccess(activity.mainAppInfo.getEntId(), activity.node.workflow_id, activity.node.instance_id, slaveKey, activity.slaveId, activity.slaveItem.id))
                    .map(new DataMapParser())
                    .map(new SlaveFieldsMapper(this));
        }else {
            return Observable.just(params);
        }
    }
}
