/*
 * Applies the flow-detail configuration JSON to FlowDetailActivity and to shared caches, then
 * emits an empty string as its only result. It takes the title from the app info, stores word
 * templates in an MMKV store keyed by the detail listener's value, and registers form colors under
 * the activity's form color key. It also parses the slave sort fields, puts the schema map into
 * both the activity's form cache and the global FlowCache, and decides whether progress is shown.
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
import com.galveza.flowbase.util.JsonUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowDetailInfoFunction implements Function<JSONObject, String> {
    public final FlowDetailActivity activity;


    public FlowDetailInfoFunction(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(JSONObject object) throws Exception {
        //流程信息
        String info = object.getString("app_info");
        InfoAppInstructionBean infoAppInstructionBean = JSON.parseObject(info, InfoAppInstructionBean.class);

        activity.extraText = infoAppInstructionBean.getTitle();

        //步骤模板
        List templates = new ArrayList<>();
        JSONObject documents = object.getJSONObject("documents");
        // If the documents object or its word key is missing, the list stays empty and "[]" is
        // still written under wordTemplate, replacing any earlier value.
        if (documents != null && documents.containsKey("word")) {
            List wordTemplates = JsonUtil.jsonToList(documents.getString("word"));
            templates.addAll(wordTemplates);
        }

        MMKV mmkv = MMKV.mmkvWithID(activity.detailListener.getValue());
        mmkv.encode("wordTemplate", JSON.toJSONString(templates));
        JSONObject config = object.getJSONObject("expend_config");
        String formColorKey = activity.getFormColorKey();
        List<ColorValue> color = InfoDataUtils.parseFormColor(config);
        FormColorCache.get().add(formColorKey, color);
        JSONArray slave_rule_field = config.getJSONArray("slave_rule_field");
        activity.sortFields = FormDataUtil.parseSortFieldForWF(slave_rule_field);
        //获取form的schema
        Map<String, Schema> schemaMap = FlowConfigUtil.parseSchemaForCache(object.getJSONObject("schema"));
        activity.formCacheBean.putSchema(schemaMap);
        FlowCache.getInstance().putAllSchema(schemaMap);
        // 是否显示进度
        boolean canShowProgress = !object.containsKey("nextWork") || "on".equals(object.getString("nextWork"));
        FlowDetailActivity.setCanShowProgress(activity,canShowProgress);
        return "";
    }

}
