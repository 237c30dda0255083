/*
 * Continues a submit after the identifier-failure dialog. When IdentifierCheckUtil reports
 * success, it calls submitItems on the item view, reached through the filter and its check
 * function, and shows and hides the activity's progress around the request. Failures are handled
 * as in SlaveSubmitCallback: code 1006 opens the prohibited-submit dialog, and anything else shows
 * a toast.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class IdentifierCheckCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

    public final IdentifierFailFilter filterFunction;

    public IdentifierCheckCallback(IdentifierFailFilter filterFunction) {
        this.filterFunction = filterFunction;
    }

    @Override
    public void checkSuccess(List<String> value) {

        // This submit runs outside the infoSlaveSubmit chain. That chain already received false
        // from IdentifierFailFilter when the dialog opened, so SubmitCheckFunction did not submit.
        filterFunction.checkFunction.itemView.submitItems().observeOn(AndroidSchedulers.mainThread()).subscribe(
                // 提交
                new AyResponseCallback<String>(new ProgressDialogCallBack() {
                    @Override
                    public void hideProgressDialog() {
                        filterFunction.checkFunction.itemView.activity.hideProgress();
                    }

                    @Override
                    public void showProgressDialog() {
                        filterFunction.checkFunction.itemView.activity.showProgress();
                    }
                }) {
                    @Override
                    public void onFail(ApiException e) {
                        // 1006 禁止提交
                        boolean isProhibitedSubmit = (e.code == 1006);
                        // Returning here keeps the generic toast from also appearing.
                        if (isProhibitedSubmit) {
                            FormDialogUtil.showProhibitedSubmit(filterFunction.checkFunction.itemView.getContext(), e.message);
                            return;
                        }
                        filterFunction.checkFunction.itemView.activity.showToast(e.message);
                    }
                });
    }
    
}
