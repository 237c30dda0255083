/*
 * Response callback for a child detail submission that overrides only failure handling. An
 * ApiException with code 1006 opens the prohibited-submit dialog on the activity with the server
 * message; any other code shows that message as an error toast. On success it does whatever
 * AyResponseCallback does.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class ProhibitedSubmitCallback extends AyResponseCallback<Object[]> {
    public final FlowChildDetailActivity activity;

    public ProhibitedSubmitCallback(FlowChildDetailActivity activity, ProgressDialogCallBack pdCallback) {
        super(pdCallback);
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {
        boolean filter = e.code == 1006;
        if (filter) {
            FormDialogUtil.showProhibitedSubmit(activity,
                    e.message);
        } else {
            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        }

    }
}
