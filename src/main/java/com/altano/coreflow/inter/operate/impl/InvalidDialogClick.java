/*
 * Handles confirmation of an invalidate dialog: it requires a non-empty message from the dialog,
 * then builds an "invalid" request from the host's records JSON and hands it to
 * OperateHandler.submitFlow together with that message.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class InvalidDialogClick implements FormDialogUtil.DialogClick {
    public final OperateHandler host;

    @Override
    public void dialogClick(AlertDialog dialog) {
        String msg = dialog.getMsg();
        // An empty or null message stops here with a toast, so no request is sent.
        if (TextUtils.isEmpty(msg)) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.resIdLowerB4);
            return;
        }
        RequestParams params = new RequestParams();
        params.add("action", "invalid");

        params.add("records", host.buildRecordsJson("invalid"));

        // The node name fills a format string with the host's customTitle, or with a fixed string
        // resource when customTitle is null or empty.
        String nodeName = host.activity.getString(CoreFlowStringResourceIds.resIdV3, TextUtils.isEmpty(host.customTitle) ? host.activity.getString(CoreFlowStringResourceIds.resIdLowerC5) : host.customTitle);
        OperateHandler.submitFlow(host, params, nodeName, msg);
    }

    public InvalidDialogClick(OperateHandler operateHandler) {
        this.host = operateHandler;
    }
}
