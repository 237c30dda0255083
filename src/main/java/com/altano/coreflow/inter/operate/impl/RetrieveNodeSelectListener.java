/*
 * Submits the "quhui" action through OperateHandler.submitFlow once a node is picked in the
 * node-selection dialog, sending the operator's records JSON together with the user's message.
 */
package com.altano.coreflow.inter.operate.impl;

import android.text.TextUtils;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.SelectNodeDialog;
import com.galveza.flowbase.model.node.Node;

public class RetrieveNodeSelectListener implements SelectNodeDialog.OnNodeSelectedListener {
    public final OperateHandler operator;

    public RetrieveNodeSelectListener(OperateHandler operator) {
        this.operator = operator;
    }

    @Override
    public void onNodeSelected(Node node, String message) {
        RequestParams params = new RequestParams();
        params.add("action", "quhui");

        params.add("records", operator.buildRecordsJson("quhui"));
        // The operation name fills the action format with customTitle, or with the default
        // retrieve name when customTitle is null or empty.
        String operationName = operator.activity.getString(CoreFlowStringResourceIds.flowActionNameFormat,
                TextUtils.isEmpty(operator.customTitle) ? operator.activity.getString(CoreFlowStringResourceIds.defaultRetrieveName)
                        : operator.customTitle);
        OperateHandler.submitFlow(operator, params, operationName, message);
    }
}
