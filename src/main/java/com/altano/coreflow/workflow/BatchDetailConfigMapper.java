/*
 * Turns a batch form-config JSON response into cached form colors and field schemas; the returned
 * empty string only signals that caching has finished. The color list is filed in FormColorCache
 * under the activity's form color key. The parsed schema map is written both into the activity's
 * formCacheBean and into the shared FlowCache, so lookups through either store see the same
 * schemas.
 */
package com.altano.coreflow.workflow;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.cache.FlowCache;
import com.altano.coreflow.cache.FormColorCache;
import com.altano.coreflow.util.InfoDataUtils;
import com.galveza.flowbase.model.colorvalue.ColorValue;
import com.galveza.flowbase.model.field.Schema;

import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class BatchDetailConfigMapper implements Function {

    public final FlowBatchSubmitDetailActivity activity;

    public BatchDetailConfigMapper(FlowBatchSubmitDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        JSONObject jsonObject = (JSONObject) value;
        // The color config is read from the key "expend_config", spelled exactly as here.
        JSONObject expand = jsonObject.getJSONObject("expend_config");
        String formColorKey = activity.getFormColorKey();
        List<ColorValue> formColor = InfoDataUtils.parseFormColor(expand);
        FormColorCache.get().add(formColorKey, formColor);

        JSONObject schemaObj = jsonObject.getJSONObject("schema");
        Map<String, Schema> schemas = InfoDataUtils.parseSchemaForCache(schemaObj);
        activity.formCacheBean.putSchema(schemas);
        FlowCache.getInstance().putAllSchema(schemas);
        return "";
    }
}
