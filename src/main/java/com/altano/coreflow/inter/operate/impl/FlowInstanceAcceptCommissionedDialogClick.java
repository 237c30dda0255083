/*
 * Confirm action for accepting a delegated task. It builds the workflow operation parameters from
 * the handler's shared fields and submits them through the handler's common submit path.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class FlowInstanceAcceptCommissionedDialogClick implements FormDialogUtil.DialogClick {
    /**
     * Supplies appId, instanceId, nodeId, realHandler, activity and entId. All of them must be set
     * before the dialog is confirmed.
     */
    public final FlowInstanceOperateHandler operateHandler;

    public FlowInstanceAcceptCommissionedDialogClick(FlowInstanceOperateHandler operateHandler) {
        this.operateHandler = operateHandler;
    }

    /**
     * 确认后提交接受委托的请求。
     */
    @Override
    public void dialogClick(AlertDialog dialog) {
        RequestParams params = new RequestParams();
        // The key spellings workflowid and instantid must match what the server expects.
        params.add("workflowid", operateHandler.appId);
        params.add("instantid", operateHandler.instanceId);
        params.add("action", "acceptCommissioned");
        params.add("nodeid", operateHandler.nodeId);
        // real_handler is sent only when known, so the server falls back to its own default.
        if(!TextUtils.isEmpty(operateHandler.realHandler)){
            params.add("real_handler", operateHandler.realHandler);
        }
        // The last argument is empty, so submitWithMessage adds no message parameter. The string
        // resource is only the label handed to the result callback.
        FlowInstanceOperateHandler.submitWithMessage(operateHandler, params, operateHandler.activity.getString(CoreFlowStringResourceIds.resIdLowerJ2), "");
    }
}
