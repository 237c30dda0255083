/*
 * Builds and submits a resume action for the handler's workflow instance when the dialog is
 * confirmed. The request parameters come from the handler's appId and instanceId with action
 * "resume", and an optional reason is read from the dialog.
 * FlowInstanceOperateHandler.submitWithMessage then receives the handler, the parameters, a title
 * built from two string resources and that reason.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

/**
 * 恢复
 */
public class FlowInstanceResumeDialogClick implements FormDialogUtil.DialogClick {

    /**
     * Set once in the constructor; it supplies the ids, the activity used for strings and the
     * target of submitWithMessage.
     */
    public final FlowInstanceOperateHandler operate;

    public FlowInstanceResumeDialogClick(FlowInstanceOperateHandler operate) {
        this.operate = operate;
    }

    @Override
    public void dialogClick(AlertDialog alertDialog) {
        RequestParams params = new RequestParams();
        // The handler must already hold appId and instanceId, because they are copied into the
        // request as they are.
        params.add("workflowid", operate.appId);
        params.add("instantid", operate.instanceId);
        params.add("action", "resume");

        // The message defaults to "" if reading the dialog text throws, so a resume is still sent
        // without a reason, unlike suspend and invalidate.
        String msg = "";
        try {
            msg = alertDialog.getMsg();
        } catch (Exception e) {
        }

        // The title always uses the fixed resume string and ignores operate.title.
        String title = operate.activity.getString(CoreFlowStringResourceIds.resIdW3,
                operate.activity.getString(CoreFlowStringResourceIds.resIdLowerM2));
        // This class only assembles inputs; the request itself is made inside submitWithMessage.
        FlowInstanceOperateHandler.submitWithMessage(operate, params, title, msg);
    }
}
