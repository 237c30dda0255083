/*
 * Sends an urge action for the handler's workflow instance once the user has typed a message in
 * the dialog. A blank message stops the click with a toast. Otherwise the parameters are built
 * from the handler's appId, instanceId and target nodes and, together with a resource string,
 * passed to FlowInstanceOperateHandler.submitWithMessage.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

import java.util.ArrayList;

/**
 * Sends an urge action; an empty message is rejected with a toast before any request.
 */
public class FlowInstanceUrgeDialogClick implements FormDialogUtil.DialogClick {
    /**
     * Set only in the constructor; it supplies appId, instanceId, nodeIds, nodeId and the
     * activity.
     */
    public final FlowInstanceOperateHandler host;

    @Override
    public void dialogClick(AlertDialog dialog) {
        // The message is read first so that a blank reason ends the click before any parameters
        // are built; TextUtils.isEmpty treats null and "" the same way.
        String msg = dialog.getMsg();
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdLowerB4);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("workflowid", host.appId);
        params.add("instantid", host.instanceId);
        params.add("action", "urge");

        ArrayList<String> nodeIds = host.nodeIds;
        // With several node ids they go under "nodeid" as a list; otherwise the single current
        // node goes under "nodeid[]".
        if (nodeIds != null && nodeIds.size() > 0) {
            // A list with just one id also takes this branch, so nodeId is used only when nodeIds
            // is null or empty.
            params.add("nodeid", host.nodeIds);
        } else {
            params.add("nodeid[]", host.nodeId);
        }
        // This resource string is passed in the title slot of submitWithMessage.
        String nodeName = host.activity.getString(CoreFlowStringResourceIds.resIdLowerY5);
        // msg is passed as nextName and so overrides the "message" parameter in submitWithMessage.
        FlowInstanceOperateHandler.submitWithMessage(host, params, nodeName, msg);
    }

    public FlowInstanceUrgeDialogClick( FlowInstanceOperateHandler operateHandler) {
        this.host = operateHandler;
    }
}
