/*
 * Server callback for the super-admin edit page. It shows a toast for each outcome and closes the
 * page only on a confirmed save. The progress dialog callback is passed on to the base class.
 */
package com.altano.coreflow.workflow;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

/**
 * Result of the super-admin edit submit: true once the server took the values (the page closes
 * with RESULT_OK), false when the verification stopped the chain (the page stays).
 */
public class SuperEditSubmitCallback extends AyResponseCallback<Object> {
    public final FlowSuperEditActivity activity;

    public SuperEditSubmitCallback(FlowSuperEditActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object saved) {
        // Boolean.TRUE.equals is false for null and for any non-Boolean payload. In those cases no
        // toast is shown and the page stays open, for example when the payload is false.
        if (Boolean.TRUE.equals(saved)) {
            ToastUtil.getInstance().showToast(activity.getString(CoreFlowStringResourceIds.saveSuccess), ToastUtil.TOAST_TYPE.SUCCESS);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void onFail(ApiException e) {
        // A failed request shows the exception's message as an error toast and leaves the page
        // open, so the user can submit again.
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
