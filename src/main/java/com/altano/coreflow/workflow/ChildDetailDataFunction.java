/*
 * Unpacks the combined result array of the child-detail requests into fields of the child detail
 * activity. It then writes the instance id and extras into the stored detail record. It returns
 * true on success. It fails the stream with ApiException 1007 when the activity ends up with no
 * flow nodes.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.R;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.node.Node;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class ChildDetailDataFunction implements Function {
    public final FlowChildDetailActivity childDetailActivity;

    public ChildDetailDataFunction(FlowChildDetailActivity _that){
        childDetailActivity=_that;
    }
    /**
     * @param o result array of the detail requests
     * @return Boolean(true)
     * @throws ApiException when no flow node is available
     */
    @Override
    public Object apply(Object o) throws ApiException {
        // Layout read here: [0] title, [1] node list, [2] node version, [3] operate model, [4] id
        // for both nodeId and stepId, [5] attach config, [9] optional extra info, [11] extras map;
        // other indices are not read.
        Object[] result=(Object[])o;
        childDetailActivity.extraTitle=(String)result[0];
        List<FlowNode>nodeList=(List<FlowNode>)result[1];
        childDetailActivity.nodeVersion=(String)result[2];
        childDetailActivity.operateModel=(DetailOperateModel)result[3];
        // nodeId and stepId are filled from result[4] only when still empty, so values set earlier
        // take precedence.
        if(TextUtils.isEmpty(childDetailActivity.nodeId)){
            childDetailActivity.nodeId=(String)result[4];
        }
        if(TextUtils.isEmpty(childDetailActivity.stepId)){
            childDetailActivity.stepId=(String)result[4];
        }
        childDetailActivity.formCacheBean.putAttachConfig((List)result[5]);
        if (nodeList != null) {
            childDetailActivity.flowNodes.addAll(nodeList);
        }
        // Each newly loaded node is stamped with the node version and the title value.
        if (!childDetailActivity.flowNodes.isEmpty()) {
            for (Node node : nodeList) {
                node.version_id = childDetailActivity.nodeVersion;
                node.todoNodeId = childDetailActivity.extraTitle;
            }
        }
        // action becomes 2 when there is no title and 0 otherwise.
        childDetailActivity.action = TextUtils.isEmpty(childDetailActivity.extraTitle) ? 2 : 0;

        if (childDetailActivity.flowNodes.isEmpty()) {
            throw new ApiException(1007, childDetailActivity.getString(R.string.no_privilege));
        } else {
            // result[9] is read only when the array has at least ten entries; otherwise extraInfo
            // is the empty string.
            childDetailActivity.extraInfo = result.length > 9 ? result[9].toString() : "";
            // The detail record is read from the MMKV store named by detailListener's value,
            // updated, and written back under the same "detail" key.
            final MMKV mmkv = MMKV.mmkvWithID(childDetailActivity.detailListener.getValue());
            DetailData detail = mmkv.decodeParcelable("detail", DetailData.class);
            detail.dataType = childDetailActivity.instanceId;
            detail.extras = (Map) result[11];
            mmkv.encode("detail", detail);
        }
        return true;
    }
}
