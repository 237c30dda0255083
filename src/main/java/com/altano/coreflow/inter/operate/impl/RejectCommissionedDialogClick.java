/*
 * Dialog click handler that submits a rejectCommissioned action. It builds request params from the
 * action name and the handler's records JSON for that action, then hands them to
 * OperateHandler.submitFlow with the reject progress message and an empty final argument.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class RejectCommissionedDialogClick implements FormDialogUtil.DialogClick{

    public final OperateHandler commission;

    public RejectCommissionedDialogClick(OperateHandler commission) {
        this.commission = commission;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        RequestParams submitParam = new RequestParams();
        submitParam.add("action", "rejectCommissioned");
        submitParam.add("records", commission.buildRecordsJson("rejectCommissioned"));
        OperateHandler.submitFlow(commission, submitParam, commission.activity.getString(CoreFlowStringResourceIds.rejectCommissionedProgress),"");//拒绝委托
    }
}
