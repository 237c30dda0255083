package com.altano.coreflow.inter.operate.impl;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.altano.base.httplib.param.RequestParams;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.view.SelectNodeDialog;
import com.altano.coreflow.workflow.FlowDetailActivity;
import com.galveza.flowbase.model.node.Node;

public class BackNodeSelectListener implements SelectNodeDialog.OnNodeSelectedListener {
    public final FlowInstanceOperateHandler flow;
    public final boolean isDetailPage;

    public BackNodeSelectListener(FlowInstanceOperateHandler flow, boolean isDetailPage) {
        this.flow = flow;
        this.isDetailPage = isDetailPage;
    }

    @Override
    public void onNodeSelected(final Node node, final String message) {
        // Both conditions must hold: if the flag is set but the activity is not a
        // FlowDetailActivity, the request goes out directly with no save.
        if (isDetailPage && flow.activity instanceof FlowDetailActivity) {
            flow.save(new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message msg) {
                    RequestParams params = new RequestParams();
                    params.add("workflowid", flow.appId);
                    params.add("instantid", flow.instanceId);
                    params.add("action", "huitui");
                    params.add("nodeid", flow.nodeId);
                    // A null node means no target was chosen, so backnodeid is left out of the
                    // request.
                    if (node != null) {
                        params.add("backnodeid", node.todoNodeId);
                    }
                    // The action name fills the format with the handler's title, or with the
                    // default roll-back name when the title is null or empty.
                    String operationName = flow.activity.getString(CoreFlowStringResourceIds.flowActionNameFormat, TextUtils.isEmpty(flow.title) ? flow.activity.getString(CoreFlowStringResourceIds.defaultRollBackName) : flow.title);

                    FlowInstanceOperateHandler.submitWithMessage(
                            flow,
                            params,
                            operationName,
                            message
                    );
                    return false;
                }
            });
        } else {
            RequestParams params = new RequestParams();
            params.add("workflowid", flow.appId);
            params.add("instantid", flow.instanceId);
            params.add("action", "huitui");
            params.add("nodeid", flow.nodeId);
            if (node != null) {
                params.add("backnodeid", node.todoNodeId);
            }
            String operationName = flow.activity.getString(CoreFlowStringResourceIds.flowActionNameFormat, TextUtils.isEmpty(flow.title) ? flow.activity.getString(CoreFlowStringResourceIds.defaultRollBackName) : flow.title);

            FlowInstanceOperateHandler.submitWithMessage(
                    flow,
                    params,
                    operationName,
                    message
            );
        }
    }
}
