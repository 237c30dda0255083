/*
 * Handles confirmation of a resume dialog by building a "resume" request from the host's records
 * JSON and passing it to OperateHandler.submitFlow.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class ResumeDialogClick implements FormDialogUtil.DialogClick {
    public final OperateHandler host;

    @Override
    public void dialogClick(AlertDialog dialog) {

        RequestParams params = new RequestParams();
        params.add("action", "resume");
        params.add("records", host.buildRecordsJson("resume"));

        // The node name is a format string filled with a fixed string resource, not with any
        // custom title.
        String nodeName = host.activity.getString(CoreFlowStringResourceIds.resIdW3, host.activity.getString(CoreFlowStringResourceIds.resIdLowerM2));
        // The dialog message is passed on without a check, so an empty message is still submitted.
        String nextName = dialog.getMsg();
        OperateHandler.submitFlow(host, params, nodeName, nextName);
    }

    public ResumeDialogClick(OperateHandler operateHandler) {
        this.host = operateHandler;
    }

}
