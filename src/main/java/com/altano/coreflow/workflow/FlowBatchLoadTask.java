/*
 * A Runnable whose run starts the first-page load of the given activity's recycler view, so
 * callers can schedule that load for later.
 */
package com.altano.coreflow.workflow;

public class FlowBatchLoadTask implements Runnable {
    public final FlowBatchSlaveOperationActivity activity;

    public FlowBatchLoadTask(FlowBatchSlaveOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.recyclerView.startLoadFirst();
    }
}
