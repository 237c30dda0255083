/*
 * Turns the form metadata JSON of a child detail screen into state on FlowChildDetailActivity and
 * in shared caches: the title, colour rules, slave sort fields and field schema. It runs as an Rx
 * mapping step and emits an empty string, so downstream steps rely on it only to run after these
 * side effects.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.info.model.InfoAppInstructionBean;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

/**
 * 子表单详情,表单元数据
 */

public class ChildDetailInfoFunction implements Function {

    private final FlowChildDetailActivity activity;

    public ChildDetailInfoFunction(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object info) {
        JSONObject metadata = (JSONObject) info;
        // "app_info" is held as a JSON string inside the metadata object, so it has to be parsed a
        // second time into the bean.
        InfoAppInstructionBean appInstructionBean = JSON.parseObject(metadata.getString("app_info"), InfoAppInstructionBean.class);
        activity.contentHtml = appInstructionBean.getTitle();
        // 表单配色规则
        JSONObject exportConfig = metadata.getJSONObject("expend_config");
        // Colours are cached under the activity's form colour key, so later lookups for the same
        // form reuse them.
        String key = activity.getFormColorKey();
        List<ColorValue> value = InfoDataUtils.parseFormColor(exportConfig);

        // cache color
        FormColorCache.get()
                .add(key, value);

        //子区规则
        JSONArray sortRules = exportConfig.getJSONArray("slave_rule_field");
        activity.sortFields = FormDataUtil.parseSortFieldForWF(sortRules);

        //表单字典
        JSONObject schema = metadata.getJSONObject("schema");
        Map<String, Schema> schemaMap = FlowConfigUtil.parseSchemaForCache(schema);

        // The schema map is stored in two places: the activity's own form cache and the global
        // FlowCache.
        activity.formCacheBean.putSchema(schemaMap);
        FlowCache.getInstance().putAllSchema(schemaMap);
        return "";
    }
}
