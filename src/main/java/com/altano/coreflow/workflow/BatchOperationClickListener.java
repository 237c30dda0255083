/*
 * Guards a batch operation button. With nothing selected in the slave adapter it shows a short tip
 * toast and stops; otherwise it submits the batch using the first entry in the activity's operates
 * list.
 */
package com.altano.coreflow.workflow;

import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class BatchOperationClickListener implements View.OnClickListener {

    public final FlowBatchSlaveOperationActivity activity;

    public BatchOperationClickListener(FlowBatchSlaveOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.slaveAdapter.getSelectedIds().size() == 0) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.emptySelectionTip);
            return;
        }

        // Only the first operation's id is sent, whatever else operates holds.
        FlowBatchSlaveOperationActivity.submitBatchOperation(activity, activity.operates.get(0).id);
    }
}
