/*
 * Handles a click that submits a batch operation on the slave rows held by the batch activity. It
 * refuses with a toast when the slave adapter has no items. With one or two operations it submits
 * directly; with more it lets the user choose in a dialog.
 */
package com.altano.coreflow.workflow;

import android.view.View;

import com.altano.appresource.util.ToastUtil;
import com.altano.coreflow.R;
import com.altano.coreflow.view.OperateDialog;

public class BatchSlaveClickListener implements View.OnClickListener {
    public final FlowBatchSlaveOperationActivity batchActivity;

    public BatchSlaveClickListener(FlowBatchSlaveOperationActivity _that){
        batchActivity=_that;
    }
    @Override
    public void onClick(View v) {
        if (batchActivity.slaveAdapter.items.size() == 0) {
            ToastUtil.getInstance().showShortToast(R.string.slave_data_empty);
            return;
        }
        // One operation submits index 0. Exactly two submit index 1, so the first entry is
        // skipped.
        if (batchActivity.operates.size() == 1) {
            FlowBatchSlaveOperationActivity.submitBatchOperation(batchActivity, batchActivity.operates.get(0).id);
        } else if (batchActivity.operates.size() == 2) {
            FlowBatchSlaveOperationActivity.submitBatchOperation(batchActivity, batchActivity.operates.get(1).id);
        } else {
            // With three or more operations, selectedOperates is rebuilt as operates minus its
            // first entry (four operates give three dialog choices). It is cleared first so
            // repeated clicks don't pile up duplicates.
            batchActivity.selectedOperates.clear();
            batchActivity.selectedOperates.addAll(batchActivity.operates);
            batchActivity.selectedOperates.remove(0);
            OperateDialog operateDialog = new OperateDialog(batchActivity);
            operateDialog.operates = batchActivity.selectedOperates;
            operateDialog.listener = new BatchOperateSelectListener(batchActivity);
            operateDialog.initViews();
            operateDialog.show();
        }
    }
}
