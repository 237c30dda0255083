/*
 * Maps a JSON response string to an AppBaseConfig as an RxJava Function. The top-level "code"
 * picks the path: 1000000 deserializes the "result" string, 6140027 raises an ApiException
 * carrying that code and a localized message, and any other code raises a bare ApiException.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.AppBaseConfig;

public class AppBaseConfigParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        // The input is cast to String, so any other input type fails with a ClassCastException
        // before parsing.
        JSONObject jsonObject = JSON.parseObject((String) t);
        if (jsonObject.getIntValue("code") == 1000000) {
            return JSON.parseObject(jsonObject.getString("result"), AppBaseConfig.class);
        }

        if (jsonObject.getIntValue("code") == 6140027) {
            throw new ApiException(6140027, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.appBaseConfigErrorMsg));
        }
        throw new ApiException();
    }

}
