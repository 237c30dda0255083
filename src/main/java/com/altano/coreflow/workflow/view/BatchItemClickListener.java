/*
 * Forwards a tapped batch row to the view's operate listener, passing the operates entry at that
 * position; with no listener set, taps do nothing.
 */
package com.altano.coreflow.workflow.view;

import com.altano.coreflow.info.adapter.OperateTitleAdapter;

public class BatchItemClickListener implements OperateTitleAdapter.OnItemClickListener {
    public final FlowOperateBatchView batchView;

    @Override
    public void onItemClick(int position) {
        if (batchView.operateListener != null) {
            batchView.operateListener.onOperate(batchView.operates.get(position));
        }
    }

    public BatchItemClickListener(FlowOperateBatchView batchView) {
        this.batchView = batchView;
    }
}
