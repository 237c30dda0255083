/*
 * Takes the boolean result of submitting or saving a child-form detail. True makes the activity
 * save the detail and false does nothing. A failure shows the exception message as a toast after
 * the base failure handling.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

/**
 * 子表单-明细-提交/保存的callback
 */
public class ChildDetailCallback extends AyResponseCallback {
    public final InfoChildDetailActivity activity;

    public ChildDetailCallback(InfoChildDetailActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.showToast(e.getMessage());
    }

    @Override
    public void onSuccess(Object o) {
        boolean result = (boolean) o;
        if (result) {
            InfoChildDetailActivity.saveDetail(activity);
        }
    }
}
