package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.SelectNodeDialog;
import com.galveza.flowbase.model.node.Node;

/**
 * 选择要驳回的环节
 */

public class RollbackNodeListener implements SelectNodeDialog.OnNodeSelectedListener {

    public final String instantId;
    public final String nodeId;
    public final OperateHandler owner;

    public RollbackNodeListener(OperateHandler owner, String instantId, String nodeId) {
        this.owner = owner;
        this.instantId = instantId;
        this.nodeId = nodeId;
    }

    @Override
    public void onNodeSelected(Node selectedNode, String remark) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("workflowid", owner.appId);
        requestParams.add("instantid", instantId);
        requestParams.add("action", "huitui");
        requestParams.add("nodeid", nodeId);
        // A null selected node leaves backnodeid out of the request entirely.
        if (selectedNode != null) {
            requestParams.add("backnodeid", selectedNode.todoNodeId);
        }

        // The owner's custom title, or a default resource string when it is empty, fills the
        // resIdW3 format.
        String title = owner.activity.getString(CoreFlowStringResourceIds.resIdW3,
                TextUtils.isEmpty(owner.customTitle) ? owner.activity.getString(CoreFlowStringResourceIds.resIdLowerJ5) : owner.customTitle);
        OperateHandler.submitFlow(owner, requestParams, title, remark);
    }
}
