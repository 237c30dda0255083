/*
 * Confirm action for invalidating a flow instance. It requires a typed reason and sends it as the
 * message. It chooses the node parameter the same way as the suspend action, then submits through
 * the handler's shared path.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

/**
 * 作废
 */
public class FlowInstanceInvalidDialogClick implements FormDialogUtil.DialogClick {

    public final FlowInstanceOperateHandler operate;

    public FlowInstanceInvalidDialogClick(FlowInstanceOperateHandler operate) {
        this.operate = operate;
    }

    @Override
    public void dialogClick(AlertDialog alertDialog) {
        // Invalidating requires a non-empty reason; an empty one only shows a toast.
        String suggestion = alertDialog.getMsg();
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdLowerB4);
            return;
        }
        // A new parameter set is built on every confirm, so nothing carries over between taps.
        RequestParams params = new RequestParams();
        params.add("workflowid", operate.appId);
        params.add("instantid", operate.instanceId);
        params.add("action", "invalid");
        // The reason goes in the "message" parameter and is also passed to submitWithMessage.
        params.add("message", suggestion);

        // nodeid is chosen by the same rules as in suspend: a single id on the to-do list,
        // otherwise the nodeIds list, otherwise "nodeid[]".
        if ("待办工作".equals(operate.label) || "current".equals(operate.label)) {
            params.add("nodeid", operate.nodeId);
        } else if (operate.nodeIds != null && operate.nodeIds.size() > 0) {
            params.add("nodeid", operate.nodeIds);
        } else {
            params.add("nodeid[]", operate.nodeId);
        }

        // The label's fallback resource differs from the one the suspend action uses, even though
        // both are formatted through the same resIdV3 string.
        String title = operate.activity.getString(CoreFlowStringResourceIds.resIdV3,
                TextUtils.isEmpty(operate.title) ? operate.activity.getString(CoreFlowStringResourceIds.resIdLowerC5) : operate.title);
        // The reason is also passed as nextName, so submitWithMessage hands the same value to
        // message again before sending.
        FlowInstanceOperateHandler.submitWithMessage(operate, params, title, suggestion);
    }
}
