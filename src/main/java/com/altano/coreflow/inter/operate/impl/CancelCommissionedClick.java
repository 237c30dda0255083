/*
 * Confirms a dialog by submitting the "cancelCommissioned" action for the handler's flow instance
 * and node through FlowInstanceOperateHandler.submitWithMessage, using a localized operation name
 * and an empty message.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class CancelCommissionedClick implements FormDialogUtil.DialogClick {
    public final FlowInstanceOperateHandler flow;

    public CancelCommissionedClick(FlowInstanceOperateHandler flow) {
        this.flow = flow;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        RequestParams params = new RequestParams();
        params.add("workflowid", flow.appId);
        params.add("instantid", flow.instanceId);
        params.add("action", "cancelCommissioned");
        params.add("nodeid", flow.nodeId);
        // real_handler is sent only when the handler holds a non-empty value; a null or empty
        // realHandler leaves the key out of the request.
        if (!TextUtils.isEmpty(flow.realHandler)) {
            params.add("real_handler", flow.realHandler);
        }
        FlowInstanceOperateHandler.submitWithMessage(
                flow,
                params,
                flow.activity.getString(CoreFlowStringResourceIds.cancelCommissionedName),
                ""
        );
    }
}
