/*
 * Confirms the interrupt dialog by checking the typed message and submitting the "interrupt"
 * action with the operator's records JSON through OperateHandler.submitFlow.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class InterruptDialogClick implements FormDialogUtil.DialogClick {
    public final OperateHandler operator;

    public InterruptDialogClick(OperateHandler operator) {
        this.operator = operator;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        String msg = dialog.getMsg();
        // A null or empty message stops here with a tip toast, so no request is sent without a
        // reason.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.emptyMessageTip);
            return;
        }

        RequestParams params = new RequestParams();
        params.add("action", "interrupt");
        params.add("records", operator.buildRecordsJson("interrupt"));
        // The operation name fills the interrupt format with customTitle, falling back to the
        // default interrupt name when customTitle is null or empty.
        String operationName = operator.activity.getString(CoreFlowStringResourceIds.interruptNameFormat,
                TextUtils.isEmpty(operator.customTitle) ? operator.activity.getString(CoreFlowStringResourceIds.defaultInterruptName)
                        : operator.customTitle);
        OperateHandler.submitFlow(operator, params, operationName, msg);
    }
}
