/*
 * Operation handler for the search list page. Construction passes every argument except the
 * activity on to FlowInstanceOperateHandler, and a reload request becomes a scheduled reload of
 * the list.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.galveza.flowbase.model.FlowData;

import java.util.ArrayList;

public class SearchListOperate extends FlowInstanceOperateHandler {

    public final FlowSearchListActivity activity;

    public SearchListOperate(final FlowSearchListActivity activity, String entId, String workflowId, String instanceId, String nodeId, ArrayList<String> to, String formKey, String colorKey, FlowData flowData) {
        super(entId, workflowId, instanceId, nodeId, to, formKey, colorKey, flowData);
        this.activity = activity;
    }

    @Override
    public void reloadPage() {
        // While the list view does not exist yet, nothing is scheduled.
        if (activity.recyclerView != null) {
            activity.scheduleReload();
        }
    }
}
