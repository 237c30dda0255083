/*
 * Takes the loaded {FlowNode, attachment configs} pair and copies the node's ids into the
 * child-detail activity. It then stores the attachment config in the form cache and creates a
 * top-type operate model. Finally it rewrites the stored detail record in MMKV so that its
 * dataType holds the instance id.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.workflow.model.FlowNode;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.List;

public class FlowChildDetailLoadFunc implements Function<Object[], Boolean> {
    public final FlowChildDetailActivity activity;

    public FlowChildDetailLoadFunc(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Boolean apply(Object[] objs) {
        FlowNode flowNode = (FlowNode) objs[0];
        activity.instanceId = flowNode.instance_id;
        activity.nodeId = flowNode.node_id;
        activity.nodeVersion = flowNode.version_id;
        activity.extraTitle = flowNode.node_id;
        flowNode.todoNodeId = flowNode.node_id;
        // The node is appended rather than replacing anything, so earlier entries in flowNodes
        // stay.
        activity.flowNodes.add(flowNode);

        List<com.galveza.flowbase.model.field.AttachSupportModel> attachds = (List<com.galveza.flowbase.model.field.AttachSupportModel>) objs[1];
        activity.formCacheBean.putAttachConfig(attachds);

        activity.operateModel = new DetailOperateModel();
        activity.operateModel.setType("top");

        // The MMKV store is keyed by the detail listener's value, and the stored detail is
        // decoded, changed and encoded back under the same "detail" key.
        MMKV kv = MMKV.mmkvWithID(activity.detailListener.getValue());
        DetailData detailData = kv.decodeParcelable("detail", DetailData.class);
        detailData.dataType = activity.instanceId;
        kv.encode("detail", detailData);
        return Boolean.TRUE;
    }
}
