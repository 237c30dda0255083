/*
 * Checks a response's "status" and returns its "error" text. A status other than 1200 becomes an
 * ApiException carrying that status and the error.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;

public class ErrorMessageParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        JSONObject jsonObject = JSON.parseObject((String) t);
        int status = jsonObject.getIntValue("status");
        String error = jsonObject.getString("error");
        if (status != 1200) {
            throw new ApiException(status, error);
        }

        // When the status is 1200 and "error" is null or empty, the result is the empty string, so
        // this path never returns null.
        return TextUtils.isEmpty(error) ? "" : error;
    }

}
