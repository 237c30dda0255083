/*
 * Interprets a save response. Empty bodies throw with a localized resource string, status 500
 * throws with msg, and other non-200 statuses throw with no message. Status 200 returns "true"
 * unless result contains "allSuccess", in which case the full result text is returned for the
 * caller to read.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class SaveResultParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        if (TextUtils.isEmpty(body)) {
            throw new ApiException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.resIdLowerS4));
        }
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            String result = jsonObject.getString("result");
            // Defaulting null to "" keeps the contains check below from failing when result is
            // absent.
            if (result == null) {
                result = "";
            }
            if (result.contains("allSuccess")) {
                return result;
            }
            return "true";
        } else if (reason == 500) {
            throw new ApiException(jsonObject.getString("msg"));
        } else {
            throw new ApiException();
        }
    }
}
