/*
 * Validates a response without extracting data, returning an empty string on success. Errors are
 * found at three levels: a verify-fail payload (code 1006), a status-200 result object carrying
 * its own status 500 with "ideError", and a top-level status 500.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class ResultErrorCheckMapper implements Function {
    @Override
    public Object apply(Object ob) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) ob);
        if (FormUtil.isVerifyFailData(jsonObject)) {
            throw new ApiException(1006, jsonObject.getString("msg"));
        }
        if (jsonObject.getIntValue("status") == 200) {
            Object result = jsonObject.get("result");
            if (result instanceof JSONObject) {
                JSONObject json = (JSONObject) result;
                // A result object without its own status counts as success, and so does a result
                // that is not an object at all.
                if (!json.containsKey("status"))
                    return "";
                int status = json.getIntValue("status");
                if (status == 500) {
                    throw new ApiException(json.getString("ideError"));
                }
            }
            return "";
        }
        // At top level, msg may be an object holding "ideError" or a plain string; each shape
        // gives its own message.
        if (jsonObject.getIntValue("status") == 500) {
            if (jsonObject.get("msg") instanceof JSONObject) {
                JSONObject json = jsonObject.getJSONObject("msg");
                if (json.containsKey("ideError")) {
                    throw new ApiException(json.getString("ideError"));
                }
            }
            if (jsonObject.get("msg") instanceof String) {
                throw new ApiException(jsonObject.getString("msg"));
            }
        }
        // Any other status, or a 500 whose msg fits neither shape, ends with a bare ApiException.
        throw new ApiException();
    }
}
