package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.util.IdentifierCheckUtil;
import com.altano.coreflow.workflow.FlowSlaveModifyDialogActivity.SlaveModifyDialogHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Runs once the identifier check passes and sends the edited slave item to the server; the outcome
 * is handled by SlaveModifyResultCallback.
 */
public class SlaveModifySubmitCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

    public final SlaveModifyDialogHolder holder;

    public SlaveModifySubmitCallback(SlaveModifyDialogHolder holder) {
        this.holder = holder;
    }

    @Override
    public void checkSuccess(List<String> successFieldIds) {

        FlowSlaveModifyDialogActivity activity = holder.activity;
        // Read before the request starts so the result callback receives the value as it was at
        // submit time.
        boolean needNextEdit = holder.needNextEdit;

        // The row goes under its sub-table's id (the form cache key was passed here by mistake).
        // The result is observed on the main thread because the callback sets the result on the
        // activity and finishes it.
        FlowDataRemoteApi.updateSlaveItem(activity.mainAppInfo.getEntId(), activity.slaveItem, activity.node.workflow_id,
                activity.node.instance_id, activity.node.node_id, activity.slaveId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SlaveModifyResultCallback(activity, activity, needNextEdit));
    }
}
