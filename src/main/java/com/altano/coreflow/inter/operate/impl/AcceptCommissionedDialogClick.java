/*
 * Dialog click handler that submits an acceptCommissioned action for the handler's records. It
 * puts the action name and a records JSON built for that action into request params, then passes
 * them to OperateHandler.submitFlow with the accept progress message.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class AcceptCommissionedDialogClick implements FormDialogUtil.DialogClick{

    public final OperateHandler commission;

    public AcceptCommissionedDialogClick(OperateHandler commission) {
        this.commission = commission;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        RequestParams submitParam = new RequestParams();
        submitParam.add("action", "acceptCommissioned");
        submitParam.add("records", commission.buildRecordsJson("acceptCommissioned"));
        OperateHandler.submitFlow(commission, submitParam, commission.activity.getString(CoreFlowStringResourceIds.acceptCommissionedProgress),"");
    }
}
