/*
 * Reads the detail form's config JSON and spreads it over caches and the activity. Form colors go
 * to FormColorCache and word template addresses to MMKV. The key column, master table id,
 * scan-code operations, slave list, optional pay button and base schema data go to the activity.
 */
package com.altano.coreflow.info;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.util.FlowConfigUtil;
import com.altano.coreflow.util.FormDataUtil;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.util.JsonUtil;
import com.tencent.mmkv.MMKV;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class InfoDetailConfigParser implements Function {
    public final InfoDetailActivity activity;

    public InfoDetailConfigParser(InfoDetailActivity infoDetailActivity) {
        activity = infoDetailActivity;
    }

    @Override
    public Object apply(Object o) {
        JSONObject jsonObject = (JSONObject) o;
        JSONObject configObject = jsonObject.getJSONObject("expend_config");
        List<ColorValue> formColorList = InfoDataUtils.parseFormColor(configObject);
        FormColorCache.get().add(activity.getFormColorKey(), formColorList);
        // 获取word模板地址
        List<String> wordTemplates = new ArrayList<>();
        JSONObject docObject = jsonObject.getJSONObject("documents");
        // A missing documents object or word key stores an empty JSON array, so the stored value
        // is always overwritten.
        if (docObject != null) {
            if (docObject.containsKey("word")) {
                wordTemplates.addAll(JsonUtil.jsonToList(docObject.getString("word")));
            }
        }
        // Templates are stored as a JSON string under the key wordTemplate, in the MMKV instance
        // whose id is detailListener.getValue().
        MMKV.mmkvWithID(activity.detailListener.getValue()).encode(
                "wordTemplate", JSON.toJSONString(wordTemplates)
        );
        activity.primaryKeyId = FormDataUtil.getKeyColnum(configObject);
        activity.nodeId = FlowConfigUtil.getMaterTableId(jsonObject);
        activity.operates = FormDataUtil.parseScanCodeOperate(jsonObject);//扫码回执
        // 从表配置
        activity.formCache.setSlaveList(FormDataUtil.parseSlaveListForDF(jsonObject));
        //获取付款按钮配置
        if (jsonObject.containsKey("master_global_button")) {
            activity.currentOperate = FormDataUtil.parsePayButtonConfig(jsonObject);
            if (activity.currentOperate != null) {
                InfoDetailActivity.setShowMainButton(activity, true);
            }
        }
        // remark copies the key column found above, so it must stay after primaryKeyId is
        // assigned.
        activity.remark = activity.primaryKeyId;
        // Schema data is parsed last, with the nodeId assigned above.
        FormDataUtil.parseBaseData(jsonObject.getJSONObject("schema"), activity.nodeId);
        return "";
    }
}
