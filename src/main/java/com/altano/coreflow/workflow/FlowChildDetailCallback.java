/*
 * Handles the network result for the child-flow detail screen. On success with a true flag it
 * loads the returned node into the activity, and on failure it shows the error message as an error
 * toast.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.workflow.model.FlowNode;

public class FlowChildDetailCallback extends AyResponseCallback<Object[]> {

    public final FlowChildDetailActivity activity;

    public FlowChildDetailCallback(FlowChildDetailActivity activity, ProgressDialogCallBack progress) {
        super(progress);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object[] objects) {
        // objects[0] must be a Boolean, and objects[1] a FlowNode whenever it is true; a false
        // flag leaves the screen unchanged.
        boolean flag = (boolean) objects[0];
        if (flag) {
            FlowChildDetailActivity.loadChildFlowNode(activity,(FlowNode) objects[1]);
        }
    }

    @Override
    public void onFail(ApiException exception) {
        ToastUtil.getInstance().showToast(exception.message, ToastUtil.TOAST_TYPE.ERROR);
    }

}
