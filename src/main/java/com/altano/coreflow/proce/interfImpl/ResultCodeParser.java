/*
 * Reports an operation's outcome. A response needs status 200 and code 10000 to return the
 * localized operate-success message. If either check fails, it raises an ApiException holding the
 * response's "msg".
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.CoreFlowStringResourceIds;

public class ResultCodeParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        // Status is checked before code, so a non-200 response raises with its msg even when its
        // code is 10000.
        if (jsonObject.getIntValue("status") != 200) {
            throw new ApiException(jsonObject.getString("msg"));
        } else {
            if (jsonObject.getIntValue("code") != 10000) {
                throw new ApiException(jsonObject.getString("msg"));
            } else {
                return AppResourceUtils.getResourceString(CoreFlowStringResourceIds.operateSuccessMsg);
            }
        }
    }

}
