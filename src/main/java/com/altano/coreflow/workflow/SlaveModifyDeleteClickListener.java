/*
 * Confirms and sends the deletion of the slave item shown in the modify dialog. A click is dropped
 * when FastClickUtil reports a double click; otherwise an alert asks for confirmation. Only the
 * button labelled with the confirm text sends a request. It builds the request from the node's
 * workflow, instance and node ids plus the slave and item ids, sends deleteSlaveData through
 * Rx.req with ErrorMessageParser, and reports to SlaveDeleteCallback.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.utils.FastClickUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.proce.interf.WorkflowApi;
import com.altano.coreflow.proce.interfImpl.ErrorMessageParser;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.galveza.flowbase.model.node.Node;
import com.galveza.view.AlertDialog;

import java.util.HashMap;

public class SlaveModifyDeleteClickListener implements View.OnClickListener {

    public final FlowSlaveModifyDialogActivity activity;

    public SlaveModifyDeleteClickListener(FlowSlaveModifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        final AlertDialog dialog = new AlertDialog(activity);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(CoreFlowStringResourceIds.deleteConfirmMessage);
        // The positive button carries the cancel label and only closes the dialog.
        dialog.setPositiveButton(activity.getString(CoreFlowStringResourceIds.cancelText), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The negative button carries the confirm label and closes the dialog before the request
        // starts.
        dialog.setNegativeButton(activity.getString(CoreFlowStringResourceIds.confirmText), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String entId = activity.mainAppInfo.getEntId();
                Node node = activity.node;
                String workflowId = node.workflow_id;
                String instanceId = node.instance_id;
                String nodeId = node.node_id;
                String slaveId = activity.slaveId;
                String id = activity.slaveItem.id;
                SlaveDeleteCallback callback = new SlaveDeleteCallback(activity, activity);
                HashMap<String, String> params = new HashMap<>();
                params.put("workflowId", workflowId);
                params.put("instanceId", instanceId);
                params.put("nodeId", nodeId);
                params.put("slaveId", slaveId);
                params.put("id", id);
                String realHandler = FlowAgentRealHandlerCacheUtil.getReal_handler();
                // real_handler is added only when the cached value is non-empty; otherwise only
                // the five keys above are sent.
                if (!TextUtils.isEmpty(realHandler)) {
                    params.put("real_handler", realHandler);
                }
                Rx.req(RetrofitManager.create(WorkflowApi.class).deleteSlaveData(entId, params), new ErrorMessageParser()).subscribe(callback);
            }
        });
        // The confirm dialog was built and never shown; shown here so the delete can be confirmed.
        dialog.show();
    }
}
