/*
 * Turns a raw JSON response string into an AppBaseConfig parsed from its "result" field. This
 * happens when "code" is 1000000; code 6140027 raises an ApiException with that code and a
 * localized message.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.flowbase.model.AppBaseConfig;

public class AppBaseConfigMapper implements Function {
    @Override
    public Object apply(Object o) throws ApiException {
        JSONObject object = JSON.parseObject(((String) o));
        // getIntValue yields 0 for a missing "code", so such a response reaches the bare
        // ApiException at the end.
        if (object.getIntValue("code") == 1000000) {
            return JSON.parseObject(object.getString("result"), AppBaseConfig.class);
        }else if(object.getIntValue("code") == 6140027){
            throw new ApiException(6140027, AppResourceUtils.getResourceString(CoreFlowStringResourceIds.resIdLowerB));
        }
        throw new ApiException();
    }
}
