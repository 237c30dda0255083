/*
 * Maps an incoming Boolean, whose value is ignored, to a remote update of the activity's info node
 * fields in edit mode, then passes the update's response through ConstantFalseMapper.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildDetailEditMapper implements Function<Boolean, Observable<Boolean>> {

    public final InfoChildDetailDialogActivity activity;

    public ChildDetailEditMapper(InfoChildDetailDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
        // The ids and fields are read from the activity when apply runs, not when the mapper is
        // built, so they must be set before the chain reaches this step; the two empty strings and
        // "edit" are fixed arguments.
        return FlowDataRemoteApi
                .updateInfoData(activity.entId,
                        activity.materTableId,
                        activity.infoNode.instance_id,
                        activity.infoNode.workflow_id,
                        "",
                        "",
                        activity.infoNode.fields,
                        "edit")
                .map(new ConstantFalseMapper(this));
    }
}
