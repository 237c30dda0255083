/*
 * Returns "data.recordId" from a response that signals success through a boolean "success" field
 * rather than a status code.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class RecordIdMapper implements Function {
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject json = JSON.parseObject((String) o);
        // Checked before "success", so a verify-fail payload keeps code 1006 and its message
        // instead of getting the empty-message exception below.
        if (FormUtil.isVerifyFailData(json)) {
            throw new ApiException(1006, json.getString("msg"));
        }
        // getBooleanValue treats a missing "success" as false.
        if (!json.getBooleanValue("success")) {
            throw new ApiException("");
        }
        JSONObject jsonObject = json.getJSONObject("data");
        
        return jsonObject.getString("recordId");
    }
}
