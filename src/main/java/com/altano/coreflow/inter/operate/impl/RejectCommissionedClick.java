/*
 * Confirms a dialog by submitting the "rejectCommissioned" action for the handler's flow instance
 * and node through FlowInstanceOperateHandler.submitWithMessage, with a localized operation name
 * and an empty message.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class RejectCommissionedClick implements FormDialogUtil.DialogClick {
    public final FlowInstanceOperateHandler flow;

    public RejectCommissionedClick(FlowInstanceOperateHandler flow) {
        this.flow = flow;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        RequestParams params = new RequestParams();
        params.add("workflowid", flow.appId);
        params.add("instantid", flow.instanceId);
        params.add("action", "rejectCommissioned");
        params.add("nodeid", flow.nodeId);
        // The real_handler key is added only for a non-empty realHandler; a null or empty value
        // leaves it out of the request.
        if (!TextUtils.isEmpty(flow.realHandler)) {
            params.add("real_handler", flow.realHandler);
        }
        // The empty string is passed as the message.
        FlowInstanceOperateHandler.submitWithMessage(
                flow,
                params,
                flow.activity.getString(CoreFlowStringResourceIds.rejectCommissionedName),
                ""
        );
    }
}
