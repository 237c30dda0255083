package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import h.a.e0.n_2;
import h.a.r;

/**
 * Saves the child detail fields in edit mode, whatever the incoming flag, and maps the reply
 * through ConstantFalseMapper.
 */
public class ChildDetailEditMapper implements n_2<Boolean, r<Boolean>> {

    public final InfoChildDetailDialogActivity activity;

    public ChildDetailEditMapper(InfoChildDetailDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public r<Boolean> apply(Boolean aBoolean) throws Exception {
        return FlowDataRemoteApi
                .updateInfoData(activity.entId,
                        activity.materTableId,
                        activity.infoNode.instance_id,
                        activity.infoNode.workflow_id,
                        "",
                        "",
                        activity.infoNode.fields,
                        "edit")
                .D(new ConstantFalseMapper(this));
    }
}
