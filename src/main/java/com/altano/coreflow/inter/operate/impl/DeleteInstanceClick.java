/*
 * Confirms a delete dialog by sending an HTTP DELETE with action "delete" and the operator's
 * records JSON to the workflow instance endpoint of the operator's enterprise space. The reply
 * goes through SuccessFlagParser; a success string is handed to OperateHandler.showBatchResult
 * under the localized delete name, while a failure shows a short toast.
 */
package com.altano.coreflow.inter.operate.impl;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.proce.interfImpl.SuccessFlagParser;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.view.AlertDialog;

public class DeleteInstanceClick implements FormDialogUtil.DialogClick {
    public final OperateHandler operator;

    public DeleteInstanceClick(OperateHandler operator) {
        this.operator = operator;
    }

    @Override
    public void dialogClick(AlertDialog dialog) {
        RequestParams params = new RequestParams();
        params.add("action", "delete");
        params.add("records", operator.buildRecordsJson("delete"));
        String prefixUrl = RetrofitManager.getRetrofitBuilder().getBaseUrl();
        String entId = operator.entId;
        // No slash is added after the base URL, so the base must end with one; with entId "42" the
        // base URL is followed by "space-42/api2/workflow/instance".
        String url = prefixUrl + "space-" + entId + "/api2/workflow/instance";
        Rx.req(RxHttpManager.delete(url, params), new SuccessFlagParser())
                .subscribe(new AyResponseCallback<String>(operator) {

                    @Override
                    public void onSuccess(String s) {
                        String result = s;
                        OperateHandler.showBatchResult(
                                operator, result, operator.activity.getString(CoreFlowStringResourceIds.deleteName));
                    }

                    @Override
                    public void onFail(ApiException e) {
                        ToastUtil.getInstance().showShortToast(e.message);
                    }
                });
    }
}
