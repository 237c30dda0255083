/*
 * Turns the raw JSON text of a batch save response into a value for an RxJava map step. An empty
 * body throws with a resource-string message, status 200 yields a string, status 500 throws with
 * the server's msg, and any other status throws an ApiException with no message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class BatchSaveResultParser implements Function {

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
            if (result == null) {
                result = "";
            }
            // A null result is first replaced by "" so that contains can run. A result holding
            // "allSuccess" is passed on whole, while any other 200 result becomes "true".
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
