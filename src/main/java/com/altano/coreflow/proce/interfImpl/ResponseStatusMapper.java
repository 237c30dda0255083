/*
 * Checks a JSON response's status and returns its result object on 200. Statuses 403 and 500 raise
 * ApiException with code 1007 and the server's msg, and every other status raises a default
 * ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class ResponseStatusMapper implements Function {


    @Override
    public Object apply(Object o) throws ApiException {

        String resp = (String) o;
        JSONObject response = JSON.parseObject(resp);
        int status = response.getIntValue("status");

        if (status == 200) {
            JSONObject result = response.getJSONObject("result");
            return result;
        }

        if (status == 403 || status == 500) {
            String msg = response.getString("msg");
            // An empty or missing msg falls back to the default error string resource, so a bare
            // {"status":403} still carries readable text.
            if (TextUtils.isEmpty(msg)) {
                msg = AppResourceUtils.getResourceString(CoreFlowStringResourceIds.defaultErrorMessage);
            }
            throw new ApiException(1007 , msg);
        }


        throw new ApiException();
    }

}
