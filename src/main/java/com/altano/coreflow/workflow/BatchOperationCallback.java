/*
 * Handles the response of a batch operation on slave items. A result string of exactly "true"
 * shows a success toast and reloads the slave list from position 0. Any request failure shows a
 * failure toast.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class BatchOperationCallback extends AyResponseCallback<String> {
    private final FlowBatchSlaveOperationActivity activity;

    public BatchOperationCallback(FlowBatchSlaveOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        // Any other result, including null, is ignored: there is no toast and no reload.
        if ("true".equals(result)) {
            ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.batchOperationSuccess);
            activity.loadSlaveItems(0, false);
        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(CoreFlowStringResourceIds.batchOperationFailed);
    }
}
