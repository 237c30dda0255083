/*
 * Reduces a batch operation response to a string flag. Empty input throws with the localized
 * emptyResponseMessage, status 500 throws with msg, and other statuses besides 200 throw without
 * detail.
 */
package com.altano.coreflow.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

import io.reactivex.functions.Function;

public class SuccessFlagParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        String str = (String) t;
        if (TextUtils.isEmpty(str)) {
            throw new ApiException(AppResourceUtils.getResourceString(CoreFlowStringResourceIds.emptyResponseMessage));
        }
        JSONObject jsonObject = JSON.parseObject(str);
        int status = jsonObject.getIntValue("status");
        if (status == 200) {
            String result = jsonObject.getString("result");
            if (result == null) {
                result = "";
            }
            // The result text passes through only when it contains allSuccess, so the caller can
            // inspect it; any other result, including none, becomes "true", e.g. result "ok"
            // returns "true".
            if (!result.contains("allSuccess")) {
                result = "true";
            }
            return result;
        } else if (status == 500) {
            throw new ApiException(jsonObject.getString("msg"));
        } else {
            throw new ApiException();
        }
    }
}
