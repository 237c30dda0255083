/*
 * Turns a node pick in SelectNodeDialog into a "quhui" request on the FlowInstanceOperateHandler's
 * workflow instance and submits it through submitWithMessage with a title and the dialog remark.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.SelectNodeDialog;
import com.galveza.flowbase.model.node.Node;

/**
 * 撤回列表监听器
 */

public class RetrieveNodeListener implements SelectNodeDialog.OnNodeSelectedListener {

    public final FlowInstanceOperateHandler operate;

    public RetrieveNodeListener(FlowInstanceOperateHandler operate) {
        this.operate = operate;
    }

    @Override
    public void onNodeSelected(Node selectedNode, String remark) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("workflowid", operate.appId);
        requestParams.add("instantid", operate.instanceId);
        requestParams.add("action", "quhui");
        // The handler's nodeName is sent as nodeid, and selectedNode is not read, so from the
        // dialog only the remark reaches the request.
        requestParams.add("nodeid", operate.nodeName);
        // The handler title fills the resIdW3 format; when that title is null or empty, a default
        // resource string is used instead.
        String title = operate.activity.getString(CoreFlowStringResourceIds.resIdW3,
                TextUtils.isEmpty(operate.title) ? operate.activity.getString(CoreFlowStringResourceIds.resIdLowerO2) : operate.title);
        FlowInstanceOperateHandler.submitWithMessage(operate, requestParams, title, remark);
    }
}
