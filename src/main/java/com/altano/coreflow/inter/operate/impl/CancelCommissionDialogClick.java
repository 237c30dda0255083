/*
 * Handles the confirm click of a form dialog by submitting a "cancelCommissioned" action for the
 * records that the OperateHandler builds. It reads the first FlowData held by the InfoFilterState
 * singleton, so that list must hold at least one entry before the click. OperateHandler.submitFlow
 * then sends the request with a resource string as title and an empty remark.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.info.util.InfoFilterState;
import com.altano.coreflow.util.FormDialogUtil;
import com.galveza.flowbase.model.FlowData;
import com.galveza.view.AlertDialog;

public class CancelCommissionDialogClick implements FormDialogUtil.DialogClick {

    public final OperateHandler operate;

    public CancelCommissionDialogClick(OperateHandler presenter) {
        this.operate = presenter;
    }

    @Override
    public void dialogClick(AlertDialog alertDialog) {
        FlowData flowData = InfoFilterState.getInstance().flowData.get(0);
        RequestParams params = new RequestParams();
        params.add("action", "cancelCommissioned");
        params.add("records", operate.buildRecordsJson("cancelCommissioned"));

        // A null or empty real handler is left out of the request rather than sent blank.
        if (!TextUtils.isEmpty(flowData.getReal_handler())) {
            params.add("real_handler", flowData.getReal_handler());
        }
        OperateHandler.submitFlow(operate, params, operate.activity.getString(CoreFlowStringResourceIds.resIdLowerL2), "");
    }
}
