/*
 * Yields Boolean.TRUE only when the reply passes FormUtil's verify check, has status 200 and a
 * true result. Each failing step raises its own ApiException, the last one carrying the error
 * text. NavigateInfoDetailCallback.onFail turns code 1006 into its prohibited-submit dialog.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class VerifiedBooleanResultParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);

        // Verify failures take priority over the status check and raise code 1006.
        if (FormUtil.isVerifyFailData(jsonObject)) {
            throw new ApiException(1006, jsonObject.getString("msg"));
        }

        if (jsonObject.getIntValue("status") != 200) {
            // This exception carries no message.
            throw new ApiException();
        } else if (!jsonObject.getBooleanValue("result")) {
            throw new ApiException(jsonObject.getString("error"));
        } else {
            return Boolean.TRUE;
        }
    }

}
