/*
 * Confirms the urge dialog by checking the typed message and submitting the "urge" action with the
 * operator's records JSON and the localized urge name through OperateHandler.submitFlow.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class UrgeDialogClick implements FormDialogUtil.DialogClick {
    public final OperateHandler operator;

    public UrgeDialogClick(OperateHandler operator) {
        this.operator = operator;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        // A null or empty message shows a tip toast and returns, so no request goes out;
        // dialog.getMsg() is read again for the submission.
        if (TextUtils.isEmpty(dialog.getMsg())) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.emptyMessageTip);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("action", "urge");
        params.add("records", operator.buildRecordsJson("urge"));
        OperateHandler.submitFlow(
                operator,
                params,
                operator.activity.getString(CoreFlowStringResourceIds.urgeName),
                dialog.getMsg()
        );
    }
}
