/*
 * Maps a child-app item response into [count, items, add flag]; FormDataUtil builds the items from
 * the "data" text and the flag from "appButton". The appId, flowId and itemId fixed at
 * construction are passed along for every response.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDataUtil;

public class SubAppItemsMapper implements Function {
    public final String appId;
    public final String flowId;
    public final String itemId;
    
    
    public SubAppItemsMapper(String appId, String flowId, String itemId) {
        this.appId = appId;
        this.flowId = flowId;
        this.itemId = itemId;
    }
    
    
    @Override
    public Object apply(Object resultJson) throws ApiException {
        // As in FlowJobsMapper, each ":null" in the raw text becomes an empty string before
        // parsing, so null values reach FormDataUtil as "".
        resultJson = ((String) resultJson).replaceAll(":null", ":\"\"");
        JSONObject json = JSON.parseObject((String) resultJson);
        // Any status other than 200 raises a bare ApiException, and the server message is not
        // used.
        if (json.getIntValue("status") != 200) {
            throw new ApiException();
        }
        json = json.getJSONObject("result");
        return new Object[]{json.getIntValue("count"),
                FormDataUtil.getSubAppItems(json.getString("data"), appId, flowId, itemId),
                FormDataUtil.subAppIsAdd(json.getJSONObject("appButton"))};
    }
}
