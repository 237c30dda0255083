/*
 * Reacts to an operation picked in the operate dialog by starting a batch submission for the
 * activity's slave rows, passing only the operation's id.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.OperateDialog;
import com.galveza.flowbase.model.Operate;

public class BatchOperateSelectListener implements OperateDialog.OnOperateSelectedListener {
    public final FlowBatchSlaveOperationActivity activity;

    public BatchOperateSelectListener(FlowBatchSlaveOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperateSelected(Operate operate) {
        // An empty row list is refused with a short toast, so no batch request goes out with
        // nothing to act on.
        if (activity.slaveAdapter.items.size() == 0) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdLowerK3);
            return;
        }
        FlowBatchSlaveOperationActivity.submitBatchOperation(activity, operate.id);
    }
}
