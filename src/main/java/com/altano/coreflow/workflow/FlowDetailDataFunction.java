/*
 * Unpacks the positional result array of a flow-detail load into the FlowDetailActivity given at
 * construction, then updates the cached detail record. apply copies each slot into activity
 * fields, passes the real handler and its name to FlowAgentRealHandlerCacheUtil, appends the
 * returned nodes and derives the judge and action-type flags from them. It then edits the "detail"
 * entry in an MMKV store. It returns true unless it throws.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.cache.Cache;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.cache.UnwriteFieldCache;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.util.CustomUtil;
import com.altano.coreflow.util.FlowAgentRealHandlerCacheUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class FlowDetailDataFunction implements Function {
    public final FlowDetailActivity activity;

    public FlowDetailDataFunction(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws ApiException {
        // Slots: 0 last input, 1 nodes, 2 operate mode, 3 operate model, 4 fallback for both
        // nodeId and stepId, 5 attach config, 6 result message, 7 real handler, 8 extra data
        // value, 9 extra data, 10 node key, 11 extras map. Slots 8, 10 and 11 are read without a
        // length check, so the array needs at least 12 entries.
        Object[] objects = (Object[]) o;
        activity.lastInput = (String) objects[0];
        List<FlowNode> flowNodes = (List<FlowNode>) objects[1];
        activity.operateMode = (String) objects[2];
        activity.operateModel = (DetailOperateModel) objects[3];
        if (TextUtils.isEmpty(activity.nodeId))
            activity.nodeId = (String) objects[4];
        if (TextUtils.isEmpty(activity.stepId))
            activity.stepId = (String) objects[4];
        activity.resultMessage = objects.length > 6 ? ((objects[6] == null) ? "" : objects[6].toString()) : "";
        activity.realHandler = objects.length > 7 ? ((objects[7] == null) ? "" : objects[7].toString()) : "";

        FlowAgentRealHandlerCacheUtil.setReal_handler(activity.realHandler);
        FlowAgentRealHandlerCacheUtil.setReal_handler_name(activity.resultMessage);

        activity.currentOperate = FormDataUtil.parsePayButtonConfig(activity.operateModel);
        if (objects[10] != null) activity.nodeKey = (String) objects[10];
        if (activity.currentOperate != null) {
            FlowDetailActivity.setSaving(activity, true);
        }
        activity.extraDataValue = (String) objects[8];
        // Nodes are appended to any already held, and this happens before the custom read-only
        // field lookup so that lookup sees them.
        if (flowNodes != null) {
            activity.nodes.addAll(flowNodes);
        }

        activity.formCacheBean.putAttachConfig((List) objects[5]);

        // 获取只读字段列表
        String flavor = (String) Cache.get("flavor");
        if (CustomUtil.isCustomApp(flavor, activity.workflowId)) {
            // 定制化逻辑
            activity.unwriteField = CustomUtil.getCustomUnwriteField(flavor, activity.workflowId, activity.nodes, activity.unwriteField);
            // 在缓存里设置字段信息
            UnwriteFieldCache.get().add(activity.getFormKey(), activity.unwriteField);
        }

        // Example: an empty lastInput sets nodeJudge, so actionTypeValue becomes 2 and every
        // returned node loses is_current_node. A non-empty lastInput gives 0, unless nodeJudge was
        // already true or a current inform node set it, which still forces 2.
        if (!activity.nodes.isEmpty()) {
            for (FlowNode node : flowNodes) {
                node.version_id = activity.operateMode;
                node.todoNodeId = activity.lastInput;
                if (node.is_current_node && "inform".equals(node.nodeType)) {
                    FlowDetailActivity.setHasChanged(activity, true);
                    FlowDetailActivity.setNodeJudge(activity, true);
                }
            }
            if (TextUtils.isEmpty(activity.lastInput)) {
                FlowDetailActivity.setNodeJudge(activity, true);
            } else {
                activity.actionTypeValue = 0;
            }
            if (activity.nodeJudge) {
                activity.actionTypeValue = 2;
                for (FlowNode node : flowNodes) {
                    node.is_current_node = false;
                }
            }
        }
        activity.extraData = objects.length > 9 ? objects[9].toString() : "";

        // Checked after every field is written, so the activity keeps the partial state when error
        // 1007 is raised.
        if (activity.nodes.isEmpty()) {
            throw new ApiException(1007, activity.getString(CoreFlowStringResourceIds.noNodeMessage));
        }
        // Read-modify-write of the stored detail in the MMKV instance named by the listener's
        // value: only dataType and extras change.
        MMKV mmkv = MMKV.mmkvWithID(activity.detailListener.getValue());
        DetailData detailData = mmkv.decodeParcelable("detail", DetailData.class);
        detailData.dataType = activity.instanceId;
        detailData.extras = (Map) objects[11];
        mmkv.encode("detail", detailData);
        return true;
    }
}
