/*
 * Builds the child detail screen's model from a two-element string array: the record JSON array
 * first, then the follow state. It fills the activity's operateModel with buttons and the follow
 * action. It then builds an InfoNode of view fields, adds label fields and the rank mode, and
 * stores it on the activity. The returned empty string only marks completion.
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

public class InfoChildDetailDataMapper implements Function {
    public final InfoChildDetailActivity activity;

    public InfoChildDetailDataMapper(InfoChildDetailActivity infoChildDetailActivity) {
        this.activity = infoChildDetailActivity;
    }

    @Override
    public Object apply(Object o) {
        String infoResult = ((String[]) o)[0];
        String followResult = ((String[]) o)[1];
        JSONArray jsonArray = JSON.parseArray(infoResult);
        // Only the first object of the array is used, and it is also parsed whole as InfoData for
        // the button and follow data.
        JSONObject jsonObject = jsonArray.getJSONObject(0);
        InfoData infoData = JSON.parseObject(jsonObject.toJSONString(), InfoData.class);
        infoData.setIs_watch(followResult);
        // 按钮
        activity.operateModel = FormDataUtil.parseOperate(jsonObject);
        // When the server sends no operate type, buttons fall back to a top bar built from every
        // operation on the record.
        if (TextUtils.isEmpty(activity.operateModel.getType())) {
            activity.operateModel.setType("top");
            activity.operateModel.setIndexButton(FlowOperateUtil.getAllOperate(infoData));
            FlowOperateUtil.setShowButton(activity.operateModel);
        }
        FlowOperateUtil.setFollowOperate(activity.operateModel, infoData.getIs_watch());
        // 组装字段
        List<Field> fieldList = FormDataUtil.getFieldsForView(jsonObject, FlowCache.getInstance().getMasterTableSchemas(), activity.action);

        // Titles come from the block list that InfoChildDetailBlockLoader stored in formCache, so
        // that list must already be set.
        InfoDataUtils.setFieldFormTitle(fieldList, activity.formCache.getBlockList());
        InfoNode infoNode = new InfoNode();
        infoNode.fields = fieldList;
        // is_current_node is always false here, and node_id takes the table id.
        infoNode.is_current_node = false;
        infoNode.workflow_id = activity.appId;
        infoNode.node_id = activity.tableId;
        activity.infoNode = infoNode;
        // 组装标签字段
        InfoDataUtils.addLabelField(activity.infoNode.fields, activity.blockFields, activity.tableId);
        // loadFlag holds the rank mode that InfoChildDetailBlockLoader read from the layout
        // string.
        InfoDataUtils.setRankModeForAllField(activity.infoNode.fields, activity.loadFlag);
        return "";
    }
}
