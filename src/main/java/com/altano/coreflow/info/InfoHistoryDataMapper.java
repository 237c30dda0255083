/*
 * Reads config JSON for InfoHistoryActivity: it stores the master table id on the activity and
 * merges the parsed "schema" object into the activity's schema map. It then emits an empty string
 * so the chain can continue.
 */
package com.altano.coreflow.info;

import com.alibaba.fastjson.JSONObject;
import com.altano.coreflow.util.FlowConfigUtil;

import io.reactivex.functions.Function;

public class InfoHistoryDataMapper implements Function<JSONObject, String> {
    public final InfoHistoryActivity activity;

    public InfoHistoryDataMapper(InfoHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(JSONObject json) {
        activity.tableId = FlowConfigUtil.getMaterTableId(json);
        // putAll overwrites keys already in the map and keeps the others.
        activity.schemaMap.putAll(FlowConfigUtil.parseSchemaForCache(json.getJSONObject("schema")));

        return "";
    }
}
