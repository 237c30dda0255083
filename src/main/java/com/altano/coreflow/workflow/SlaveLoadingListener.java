/*
 * Loads the next page of slave items when the loading view asks for more, and hands the response
 * to SlaveDetailCallback.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.LoadingFragment;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

public class SlaveLoadingListener implements LoadingFragment.OnLoadingListener {

    public final FlowSlaveDetailActivity activity;

    public SlaveLoadingListener(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading() {
        // The number of items already held becomes the offset, e.g. with 20 loaded the request
        // starts at 20; search text is sent empty and sorting uses the slave's sort field.
        int offset = activity.slaveItems.size();
        FlowDataRemoteApi.getSlaveItemsPage(activity.mainAppInfo.getEntId(), activity.node.workflow_id, activity.node.instance_id,
                activity.node.node_id, activity.node.todoNodeId, activity.slave.slaveId,
                offset, "", activity.slave.getSortField(),
                new SlaveDetailCallback(activity));
    }
}
