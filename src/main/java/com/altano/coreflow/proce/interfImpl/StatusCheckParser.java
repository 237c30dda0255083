/*
 * Validates a submission response and returns "" when it passes. A verification failure found by
 * FormUtil is raised first, as ApiException code 1006 with the response's "msg". Otherwise a
 * status other than 1200 is raised with that status and the "error" text.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class StatusCheckParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        // This runs before the status check, so verification failures keep code 1006 whatever the
        // status is.
        if (FormUtil.isVerifyFailData(jsonObject)) {
            throw new ApiException(1006, jsonObject.getString("msg"));
        }

        int status = jsonObject.getIntValue("status");
        String error = jsonObject.getString("error");
        if (status != 1200) {
            throw new ApiException(status, error);
        }
        return "";
    }

}
