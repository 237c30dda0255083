/*
 * Requests the next page of slave items when the loading fragment asks for more. Results go to an
 * InfoSlaveDetailLoadCallback for the same activity. The values come from the activity's main app
 * info, node and slave settings.
 */
package com.altano.coreflow.info;

import com.galveza.flowbase.model.slave.SortField;
import com.altano.appresource.LoadingFragment;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.galveza.flowbase.model.field.Field;

import java.util.List;

public class SlaveDetailLoadingListener implements LoadingFragment.OnLoadingListener {
    public final InfoSlaveDetailActivity activity;

    @Override
    public void onLoading() {
        // The offset is the number of items already held. With 30 loaded, the next index is "30"
        // and up to 15 more are asked for.
        int currentIndex = activity.slaveItems.size();
        String appId = activity.mainAppInfo.getEntId();
        String dataId = activity.node.node_id;
        String nextIndex = String.valueOf(currentIndex);
        String pageNum = "15";
        String tableId = activity.slave.slaveId;
        String shared = activity.node.instance_id;
        String workflowId = activity.node.workflow_id;
        String filterValue = "";
        String filterField = activity.slave.slaveName;
        String filterParam = activity.slave.slave_key;
        SortField sortField = activity.slave.getSortField();
        List<Field> fields = activity.node.fields;
        // Arguments are positional, so the order of the locals above must match the parameter
        // order of getSlaveItemsWithButtons.
        FlowDataRemoteApi.getSlaveItemsWithButtons(appId, dataId, nextIndex, pageNum, tableId, shared, workflowId, filterValue, filterField, filterParam, sortField, fields, new InfoSlaveDetailLoadCallback(activity));
    }

    public SlaveDetailLoadingListener(InfoSlaveDetailActivity activity) {
        this.activity = activity;
    }
}
