/*
 * Response callback that receives the list of nodes an operation can go to. It shows them in a
 * RollbackDialog, or shows a short toast when the list is empty. The dialog gets the handler's
 * activity, the nodes, a DialogCallbackHolder wrapping this callback, and the handler's title, or
 * a default title when the title is empty. On failure the base handling runs first, then an error
 * toast is shown.
 */
package com.altano.coreflow.inter.operate.impl;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.dialog.RollbackDialog;

import java.util.List;

public class OptionListCallback extends AyResponseCallback {

    public final FlowInstanceOperateHandler operate;

    public OptionListCallback(FlowInstanceOperateHandler operator, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.operate = operator;
    }

    @Override
    public void onSuccess(Object response) {
        List nodes = (List) response;
        // An empty list means there is no option to choose, and the tip names the operation,
        // falling back to the default operation name.
        if (nodes.size() == 0) {
            String message = operate.activity.getString(CoreFlowStringResourceIds.noOptionTip, TextUtils.isEmpty(operate.title) ? operate.activity.getString(CoreFlowStringResourceIds.defaultOperateName) : operate.title);
            ToastUtil.getInstance().showShortToast(message);
        } else {
            RollbackDialog.Params param = new RollbackDialog.Params();
            param.context = operate.activity;
            param.nodes = nodes;
            param.callback = new DialogCallbackHolder(this);
            param.message = TextUtils.isEmpty(operate.title) ? operate.activity.getString(CoreFlowStringResourceIds.optionDialogDefaultTitle) : operate.title;
            // RollbackDialog needs a context, so a null activity stops here with an
            // IllegalArgumentException before the dialog is built.
            if (param.context == null) {
                throw new IllegalArgumentException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.contextNullError));
            }
            RollbackDialog dlg = new RollbackDialog(param);
            AlertDialog dialog = dlg.alertDialog;
            // The dialog is shown only if it exists and is not already showing, and the content
            // view is set on the window after show.
            if (dialog != null && !dialog.isShowing()) {
                dlg.alertDialog.show();
                Window window = dlg.alertDialog.getWindow();
                window.setContentView(dlg.contentView);
                // clear FLAG_ALT_FOCUSABLE_IM so the input method can show in the dialog
                window.clearFlags(131072);
            }
        }
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
