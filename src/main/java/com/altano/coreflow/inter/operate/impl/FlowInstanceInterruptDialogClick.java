/*
 * Confirm action for suspending a flow instance. It reads the reason typed into the dialog and
 * picks the node parameter's form from the handler's label and node lists. It then submits through
 * the handler's shared path, with the reason as the message.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

/**
 * 挂起
 */
public class FlowInstanceInterruptDialogClick implements FormDialogUtil.DialogClick {

    public final FlowInstanceOperateHandler operate;

    public FlowInstanceInterruptDialogClick(FlowInstanceOperateHandler operate) {
        this.operate = operate;
    }

    @Override
    public void dialogClick(AlertDialog alertDialog) {
        String suggestion = alertDialog.getMsg();
        // A suspend needs a non-empty reason; an empty message shows a toast and sends nothing.
        if (TextUtils.isEmpty(suggestion)) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdLowerB4);
            return;
        }
        // A new parameter set is built on every confirm, so nothing carries over between taps.
        RequestParams params = new RequestParams();
        params.add("workflowid", operate.appId);
        params.add("instantid", operate.instanceId);
        params.add("action", "interrupt");

        // On the to-do list ("待办工作" or "current") a single nodeid is sent. Elsewhere a non-empty
        // nodeIds list is used, and otherwise the single id goes under the array-style key
        // "nodeid[]".
        if ("待办工作".equals(operate.label) || "current".equals(operate.label)) {
            params.add("nodeid", operate.nodeId);
        } else if (operate.nodeIds != null && operate.nodeIds.size() > 0) {
            // For example, a label that is not a to-do label with nodeIds [a, b] sends both ids
            // under nodeid. An empty or null list falls through to the single nodeId under
            // nodeid[].
            params.add("nodeid", operate.nodeIds);
        } else {
            params.add("nodeid[]", operate.nodeId);
        }

        // The title falls back to a default string when operate.title is null or empty.
        String title = operate.activity.getString(CoreFlowStringResourceIds.resIdV3,
                TextUtils.isEmpty(operate.title) ? operate.activity.getString(CoreFlowStringResourceIds.resIdM4) : operate.title);
        // The reason goes in as nextName, so submitWithMessage is what adds it as the message
        // parameter. This class never adds message itself.
        FlowInstanceOperateHandler.submitWithMessage(operate, params, title, suggestion);
    }
}
