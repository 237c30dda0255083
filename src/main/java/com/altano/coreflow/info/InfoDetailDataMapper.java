/*
 * Builds the detail screen's model from a string array holding the record JSON, the follow state
 * and an optional list of sub-app to-dos. It fills operateModel with buttons and the follow
 * action, then builds view fields and applies qrcodeFields and form titles to them. The fields are
 * wrapped in an InfoNode stored on the activity, then label fields and the rank mode are added.
 * The returned empty string only marks completion.
 */
package com.altano.coreflow.info;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.util.FlowOperateUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.InfoData;
import com.galveza.flowbase.model.InfoNode;
import com.galveza.flowbase.model.field.Field;

import io.reactivex.functions.Function;

import java.util.List;

public class InfoDetailDataMapper implements Function {
    public final InfoDetailActivity activity;

    public InfoDetailDataMapper(InfoDetailActivity infoDetailActivity) {
        activity = infoDetailActivity;
    }

    @Override
    public Object apply(Object o) {
        String infoResult = ((String[]) o)[0];
        String followResult = ((String[]) o)[1];
        String pageResult = null;
        // The third element is optional. A two-element array leaves pageResult null and
        // subAppHasTodo unset.
        if (((String[]) o).length > 2) {
            pageResult = ((String[]) o)[2];
        }
        JSONArray jsonArray = JSON.parseArray(infoResult);
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        InfoData infoData = JSON.parseObject(jsonObject.toJSONString(), InfoData.class);
        infoData.setIs_watch(followResult);
        // 按钮
        activity.operateModel = FormDataUtil.parseOperate(jsonObject);
        // No operate type from the server means a top bar holding every operation on the record.
        if (TextUtils.isEmpty(activity.operateModel.getType())) {
            activity.operateModel.setType("top");
            activity.operateModel.setIndexButton(FlowOperateUtil.getAllOperate(infoData));
            FlowOperateUtil.setShowButton(activity.operateModel);
        }
        FlowOperateUtil.setFollowOperate(activity.operateModel, infoData.getIs_watch());
        // 组装字段
        List<Field> fieldList = FormDataUtil.getFieldsForView(jsonObject, FlowCache.getInstance().getMasterTableSchemas(), activity.action);

        // qrcodeFields are applied to the field list before form titles are set.
        InfoDataUtils.setFieldValue(fieldList, activity.qrcodeFields);

        InfoDataUtils.setFieldFormTitle(fieldList, activity.formCache.getBlockList());

        List<String> pageOp = null;
        if (pageResult != null) {
            pageOp = JSON.parseArray(pageResult, String.class);
        }
        InfoNode infoNode = new InfoNode();
        infoNode.fields = fieldList;
        // Only action 0 marks this node as current; for example, action 1 gives is_current_node
        // false.
        infoNode.is_current_node = activity.action == 0;
        infoNode.workflow_id = activity.appId;
        infoNode.node_id = activity.nodeId;
        // An empty to-do list is treated like a missing one and leaves subAppHasTodo unset.
        if (pageOp != null && pageOp.size() > 0) {
            infoNode.subAppHasTodo = pageOp;
        }
        activity.infoNode = infoNode;
        // 组装标签字段
        InfoDataUtils.addLabelField(activity.infoNode.fields, activity.blockFields, activity.nodeId);
        // Unlike the child screen, the rank mode applied here comes from pageIndex.
        InfoDataUtils.setRankModeForAllField(activity.infoNode.fields, activity.pageIndex);
        return "";
    }
}
