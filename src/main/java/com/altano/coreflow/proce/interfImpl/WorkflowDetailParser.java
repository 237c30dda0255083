/*
 * Turns a workflow detail response into a twelve-element Object array whose order callers rely on.
 * For status 200 it parses the nodes and marks the current one. Each node gets either sub-flow
 * data or its master record id and slaves. It then works out the operate buttons and reads the
 * version, step, attach config, main field and node names. Status 1000 throws with code 1007 and a
 * resource string, and other statuses throw with msg when there is one.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.altano.coreflow.workflow.model.FlowNode;
import com.altano.coreflow.workflow.utils.WorkflowActions;
import com.galveza.flowbase.model.HttpStatus;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.node.NodeType;
import com.galveza.flowbase.model.node.SubFlowNode;
import com.galveza.flowbase.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 流程详情 result格式Json解析器
 */
public class WorkflowDetailParser implements Function {

    /**
     * Copied onto every parsed FlowNode together with instanceId, so each node carries its
     * workflow and instance.
     */
    public final String workflowId;
    public final String instanceId;

    public WorkflowDetailParser(String workflowId, String instanceId) {
        this.workflowId = workflowId;
        this.instanceId = instanceId;
    }

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            JSONObject resultJsonObject = jsonObject.getJSONObject("result");
            String currentNodeKey = resultJsonObject.getString("todo_node_key");
            String userId = resultJsonObject.getString("real_handler_name");
            String handlerID = resultJsonObject.getString("real_handler");

            // nodes is parsed twice, once into FlowNode objects here and once as a raw JSONArray
            // below. The loop pairs the two by index, so both must come from the same "nodes"
            // field.
            List<FlowNode> nodes = JSON.parseArray(resultJsonObject.getString("nodes"), FlowNode.class);
            Map<String, SubFlowNode> subFlowNodeNodeHashMap = InfoDataUtils.parseSubworkflow(resultJsonObject);
            JSONObject mastRecNoNo = resultJsonObject.getJSONObject("master_record_ids");
            JSONArray array = resultJsonObject.getJSONArray("nodes");
            for (int i = 0, size = array.size(); i < size; i++) {
                FlowNode flowNode = nodes.get(i);
                flowNode.workflow_id = workflowId;
                flowNode.instance_id = instanceId;
                flowNode.is_current_node = (flowNode.node_id.equals(currentNodeKey));
                // Sub-flow nodes take their SubFlowNode from the map keyed by node id; all other
                // nodes get a master record id and slave data instead.
                if (NodeType.SUB_FLOW.equals(flowNode.nodeType)) {
                    flowNode.subFlowNode = subFlowNodeNodeHashMap.get(flowNode.node_id);
                } else {
                    if (!CollectionUtil.isEmpty(flowNode.fields)) {
                        // The master record id is looked up by the table id of the node's first
                        // field. Example: a first field in table "t1" with master_record_ids
                        // {"t1":"r9"} gives "r9".
                        String id = flowNode.fields.get(0).getTable_id();
                        // This local instanceId shadows the field of the same name, which was
                        // already copied onto the node above.
                        String instanceId = mastRecNoNo.getString(id);
                        flowNode.setMasterRecordId(instanceId);
                    }
                    flowNode.slaves = InfoDataUtils.getFlowNodeSlave(array.getJSONObject(i));
                    flowNode.setSlaveLoadStatus(new HttpStatus(1));
                }
            }
            String remoteFlowVersion = resultJsonObject.getString("version");
            DetailOperateModel operateModel = InfoDataUtils.parseOperate(resultJsonObject, userId);
            // When parseOperate gives no type, the buttons are built from operate followed by
            // access_button. The model is given the type "top", and FlowOperateUtil.setShowButton
            // decides which buttons are shown.
            if (TextUtils.isEmpty(operateModel.getType())) {
                ArrayList<Operate> buttons = new ArrayList<>();
                List<Operate> defaultOperate = JSON.parseArray(resultJsonObject.getString("operate"), Operate.class);
                List<String> actionNames = WorkflowActions.actionNames;
                buttons.addAll(defaultOperate);

                // access_button is optional; a null parse adds nothing.
                List<Operate> accessOperate = JSON.parseArray(resultJsonObject.getString("access_button"), Operate.class);
                if (accessOperate != null) {
                    buttons.addAll(accessOperate);
                }

                operateModel.setType("top");
                operateModel.setIndexButton(buttons);
                FlowOperateUtil.setShowButton(operateModel);
            }
            String stepId = resultJsonObject.getString("StepId");
            String latestNodeKey = resultJsonObject.getString("latestNodeKey");
            Object attachFieldsConfig = resultJsonObject.get("attachFieldsConfig");
            // attachFieldsConfig is first converted to a JSONObject, and
            // FormUtil.parseAttachConfigJson then builds the attach form source from it.
            Object attachFormSource = FormUtil.parseAttachConfigJson(JsonUtil.toObject(attachFieldsConfig));
            // main_field and currentNodeName fall back to "" when their keys are absent.
            String mainFiledId = resultJsonObject.containsKey("main_field") ? resultJsonObject.getJSONObject("main_field").getString("field") : "";
            String nodeName = resultJsonObject.containsKey("currentNodeName") ? resultJsonObject.getString("currentNodeName") : "";
            Object wfMasterRecordIds = InfoDataUtils.parseWFMasterRecordId(mastRecNoNo);
            // Indexes: 0 current node key, 1 nodes, 2 version, 3 operate model, 4 step id, 5
            // attach source, 6 real_handler_name, 7 real_handler, 8 main field id, 9 node name, 10
            // latest node key, 11 master record ids.
            return new Object[]{currentNodeKey,
                    nodes,
                    remoteFlowVersion,
                    operateModel,
                    stepId,
                    attachFormSource,
                    userId,
                    handlerID,
                    mainFiledId,
                    nodeName,
                    latestNodeKey,
                    wfMasterRecordIds
            };
        } else if (reason == 1000) {
            // Status 1000 is reported with code 1007 and a resource-string message instead of the
            // server's text.
            throw new ApiException(1007, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.resIdLowerG0));
        } else {
            String msg = jsonObject.getString("msg");
            if (!TextUtils.isEmpty(msg)) {
                throw new ApiException(msg);
            }
            throw new ApiException();
        }
    }
}
