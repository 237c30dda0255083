/*
 * A Runnable whose run starts the first-page load of the search activity's swipe recycler view, so
 * callers can schedule that load.
 */
package com.altano.coreflow.workflow;

public class FlowSearchSlaveLoadTask implements Runnable {
    public final FlowSearchSlaveItemActivity activity;

    public FlowSearchSlaveLoadTask(FlowSearchSlaveItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.binding.swipeRecyclerView.startLoadFirst();
    }
}
