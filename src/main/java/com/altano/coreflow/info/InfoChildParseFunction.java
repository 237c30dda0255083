/*
 * Parses a detail reply into the dialog activity's state and returns an empty string as its output
 * value. data[0] is a JSON array whose first object is the record, and data[1] is the watch flag.
 * The record gives the operate model and, with the cached master table schemas, the fields with
 * their values. These fields go into a new InfoNode stored on the activity, which then gets label
 * fields and rank mode.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.field.Field;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.List;

public class InfoChildParseFunction implements Function<String[], String> {
    public final InfoChildDetailDialogActivity activity;

    public InfoChildParseFunction(InfoChildDetailDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(String[] data) {
        JSONObject detailObject = JSON.parseArray(data[0]).getJSONObject(0);

        InfoData infoData = JSON.parseObject(detailObject.toJSONString(), InfoData.class);
        // The watch flag from data[1] is put on the record before it is used below to set the
        // follow operate.
        infoData.setIs_watch(data[1]);

        activity.operateModel = FormDataUtil.parseOperate(detailObject);

        // If the reply gave no operate type, the model falls back to "top" with every operate of
        // the record as index buttons. setShowButton then decides which of them are shown.
        if (TextUtils.isEmpty(activity.operateModel.getType())) {
            activity.operateModel.setType("top");
            activity.operateModel.setIndexButton(FlowOperateUtil.getAllOperate(infoData));
            FlowOperateUtil.setShowButton(activity.operateModel);
        }
        // 设置关注收藏按钮
        FlowOperateUtil.setFollowOperate(activity.operateModel, infoData.getIs_watch());
        // The master table schemas are read from the FlowCache singleton, so they must be cached
        // before this runs.
        List<Schema> fieldSchemas = FlowCache.getInstance().getMasterTableSchemas();
        List<Field> fieldWithValue = FormDataUtil.getFieldsForView(detailObject, fieldSchemas, activity.action);
        InfoDataUtils.setFieldFormTitle(fieldWithValue, activity.formCacheBean.getBlockList());

        InfoNode node = new InfoNode();
        node.fields = fieldWithValue;
        node.is_current_node = true;
        node.workflow_id = activity.appId;
        // The node id is filled from the activity's materTableId, and the node is marked as the
        // current node.
        node.node_id = activity.materTableId;
        activity.infoNode = node;

        // These steps run after infoNode is assigned because they work on
        // activity.infoNode.fields.
        InfoDataUtils.addLabelField(activity.infoNode.fields, activity.blockFields, activity.materTableId);
        InfoDataUtils.setRankModeForAllField(activity.infoNode.fields, activity.pendingCount);
        return "";
    }
}
