/*
 * Extends the flow instance operate handler so that reloading, closing or cancelling an operation
 * on a slave row reloads the holder's child list from its first page. The holder's recycler view
 * is read at each call, and the reload is skipped while that view is null.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.inter.operate.impl.FlowInstanceOperateHandler;
import com.galveza.flowbase.model.FlowData;
import com.evdetro.recyclebundle.AYSwipeRecyclerView;

import java.util.ArrayList;

public class FlowSlaveRefreshOperate extends FlowInstanceOperateHandler{
    public final ChildListHolder owner;

    public FlowSlaveRefreshOperate(ChildListHolder holder, String entId, String appId, String flowInstId, String slaveId, ArrayList nodeVersions, String nodeName, String defaultButtonDesc, FlowData operate) {
        super(entId, appId, flowInstId, slaveId, nodeVersions, nodeName, defaultButtonDesc, operate);
        owner = holder;
    }

    @Override
    public void reloadPage() {
        AYSwipeRecyclerView recyclerView = owner.recyclerView;
        if (recyclerView != null) {
            recyclerView.startLoadFirst();
        }
    }
    @Override
    public void onClose() {
        reloadPage();
    }

    @Override
    public void onCancel() {
        reloadPage();
    }


}
