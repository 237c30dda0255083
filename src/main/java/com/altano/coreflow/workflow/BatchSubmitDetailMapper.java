/*
 * Unpacks the batch-submit load result into the activity. It records the version id and attachment
 * config, then rewrites the DetailData cached in MMKV under the key "detail". It then collects the
 * flow nodes whose node_id equals the activity's nodeId. Because it writes activity state
 * (versionId, formCacheBean, flowNodes), it must run before any step that reads that state. The
 * only normal result is true; failure is signalled by throwing ApiException 1007.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class BatchSubmitDetailMapper implements Function {
    public final FlowBatchSubmitDetailActivity activity;

    public BatchSubmitDetailMapper(FlowBatchSubmitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws ApiException {
        Object[] objs = (Object[]) o;
        String detail_todo_node_id = (String) objs[0];
        List<FlowNode> flowNodeList = (List<FlowNode>) objs[1];
        activity.versionId = (String) objs[2];
        {
            activity.formCacheBean.putAttachConfig((List<AttachSupportModel>) objs[5]);
        }

        {

            // The MMKV store id comes from detailListener. The decoded DetailData gets the
            // instance id and extras and is re-encoded under the same key, and this write happens
            // before the node checks below can throw.
            MMKV mmkv = MMKV.mmkvWithID(activity.detailListener.getValue());
            DetailData mDetailData = mmkv.decodeParcelable("detail", DetailData.class);
            mDetailData.dataType = activity.instanceId;
            mDetailData.extras = (Map) objs[11];

            mmkv.encode("detail", mDetailData);
        }

        // A missing or empty node list, or one with no node matching activity.nodeId, throws.
        if (CollectionUtil.isEmpty(flowNodeList)) {
            throw new ApiException(1007, activity.getString(CoreFlowStringResourceIds.resIdLowerG0));
        }
        for (FlowNode flowNode : flowNodeList) {

            if (activity.nodeId.equals(flowNode.node_id)) {
                flowNode.version_id = activity.versionId;
                flowNode.todoNodeId = detail_todo_node_id;
                activity.flowNodes.add(flowNode);
            }
        }
        if (activity.flowNodes.isEmpty()) {
            throw new ApiException(1007, activity.getString(CoreFlowStringResourceIds.resIdLowerG0));
        }
        return true;
    }
}
