/*
 * Notifies the InfoOperateHandler that its data changed when a task request succeeds; a failure
 * goes to the base AyResponseCallback handling with no extra feedback here.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;

public class TaskCompleteCallback extends AyResponseCallback {
    public final InfoOperateHandler taskOperator;

    public TaskCompleteCallback(InfoOperateHandler infoOperateHandler, ProgressDialogCallBack progressDialogCallBack) {
        super(progressDialogCallBack);
        this.taskOperator = infoOperateHandler;
    }

    @Override
    public void onSuccess(Object s) {
        // The success body must be a String, or the cast throws before onDataChanged runs.
        String result = (String) s;
        taskOperator.onDataChanged();
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
    }
}
