package com.altano.coreflow.workflow;

import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.field.AttachSupportModel;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class SuperEditMapper implements Function {
    public final FlowSuperEditActivity activity;

    public SuperEditMapper(FlowSuperEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object o) throws ApiException {

        Object[] objs = (Object[]) o;
        {
            activity.emptyText = (String) objs[0];
            List<FlowNode> nodes = (List<FlowNode>) objs[1];
            activity.nodeVersion = (String) objs[2];
            activity.appId = (String) objs[4];


            if (nodes != null) {
                activity.flowNodes.addAll(nodes);
            }
            {
                activity.formCacheBean.putAttachConfig((List<AttachSupportModel>) objs[5]);
            }

            // The loop walks nodes, the incoming list, not flowNodes, so nodes held from earlier
            // calls are not restamped. The loop is entered only when flowNodes is non-empty.
            if (!activity.flowNodes.isEmpty()) {


                for (FlowNode node :
                        nodes) {
                    node.version_id = activity.nodeVersion;
                    node.todoNodeId = activity.emptyText;
                    node.is_current_node = true;
                }
            }

            if (activity.flowNodes.isEmpty()) {
                throw new ApiException(1007, activity.getString(CoreFlowStringResourceIds.resIdLowerG0));
            }

        }
        {

            MMKV mmkv = MMKV.mmkvWithID(activity.detailListener.getValue());
            DetailData mDetailData = mmkv.decodeParcelable("detail", DetailData.class);
            mDetailData.dataType = activity.instanceId;
            mDetailData.extras = (Map) objs[11];

            mmkv.encode("detail", mDetailData);
        }

        return true;
    }
}
