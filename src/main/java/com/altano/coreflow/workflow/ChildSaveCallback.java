/*
 * Continues after a verification result. When the flag is true, it saves the node as a draft with
 * the "save" action and delivers that save's result on the main thread to ChildSubmitCallback. A
 * false flag ends the flow quietly, and a failed request shows its message as an error toast.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;
import com.altano.coreflow.workflow.model.FlowNode;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChildSaveCallback extends AyResponseCallback<Object[]> {

    public final FlowChildDetailActivity childActivity;

    public ChildSaveCallback(FlowChildDetailActivity activity, ProgressDialogCallBack callBack) {
        super(callBack);
        childActivity = activity;
    }

    @Override
    public void onSuccess(Object[] response) {
        // Index 1 must hold the FlowNode to save whenever index 0 is true; it is cast without a
        // check.
        if ((boolean) response[0]) {
            FlowDataRemoteApi.saveDraftNode(childActivity.entId, "", (FlowNode) response[1], "save", null)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ChildSubmitCallback(childActivity, childActivity));
        }
    }

    @Override
    public void onFail(ApiException exception) {
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
