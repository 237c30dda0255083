/*
 * Applies a newly loaded flow node to a FlowDetailActivity as a raw RxJava Function step. From a
 * four-element array it sets the activity's instance id, node id and operate mode, and appends the
 * node to the activity's list. It then stores the attach config, updates the unwrite field cache
 * and the current operate, and rewrites the stored detail so its dataType is the new instance id.
 * It changes the activity's fields directly and emits true.
 */
package com.altano.coreflow.workflow;

import android.text.TextUtils;

import com.altano.base.cache.Cache;
import com.altano.coreflow.cache.UnwriteFieldCache;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.entity.DetailOperateModel;
import com.altano.coreflow.util.CustomUtil;
import com.altano.coreflow.workflow.model.FlowNode;
import com.galveza.flowbase.model.Operate;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.List;

public class NewFlowNodeApplier implements Function {
    public final FlowDetailActivity activity;

    public NewFlowNodeApplier(FlowDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects an array of four items: node, attach config list, operate, pending node id.
     */
    @Override
    public Object apply(Object value) {
        Object[] o = (Object[]) value;
        FlowNode node = (FlowNode) o[0];
        activity.instanceId = node.instance_id;
        activity.nodeId = node.node_id;
        activity.operateMode = node.version_id;
        activity.lastInput = activity.nodeId;
        node.todoNodeId = activity.nodeId;
        // The node is appended without any duplicate check, so running this step twice adds it
        // twice. getCustomUnwriteField below reads this list.
        activity.nodes.add(node);

        // The untyped List in o[1] goes to putAttachConfig without any check on its elements.
        activity.formCacheBean.putAttachConfig((List) o[1]);

        //        定制应用
        String flavor = (String) Cache.get("flavor");
        // Custom apps may swap in their own unwrite field set before it is cached.
        if (CustomUtil.isCustomApp(flavor, activity.workflowId)) {
            // The current unwriteField is passed in, and the custom result replaces it.
            activity.unwriteField = CustomUtil.getCustomUnwriteField(flavor, activity.workflowId, activity.nodes, activity.unwriteField);
        }

        // An empty unwrite field string is never added to the cache.
        if (!TextUtils.isEmpty(activity.unwriteField)) {
            UnwriteFieldCache.get().add(activity.getFormKey(), activity.unwriteField);
        }
        activity.currentOperate = (Operate) o[2];
        if (activity.currentOperate != null) {
            // Operate state is only updated when an operate came back.
            FlowDetailActivity.setSaving(activity, true);
        }
        activity.extraDataValue = (String) o[3];
        // Each run replaces any earlier operate model with a fresh one of type "top".
        activity.operateModel = new DetailOperateModel();
        activity.operateModel.setType("top");

        // Rewrites the stored detail with the new instance id; a missing "detail" entry makes
        // detail null and this step throws.
        MMKV mmkv = MMKV.mmkvWithID(activity.detailListener.getValue());
        DetailData detail = mmkv.decodeParcelable("detail", DetailData.class);
        detail.dataType = activity.instanceId;
        mmkv.encode("detail", detail);
        return true;
    }
}
