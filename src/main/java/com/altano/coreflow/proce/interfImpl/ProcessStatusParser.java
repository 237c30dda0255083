/*
 * Decides whether a process action succeeded, returning a one-element array that holds true or
 * else throwing ApiException. A verification failure found by FormUtil.isVerifyFailData is checked
 * before the status and reported with code 1006 and the msg text.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

import io.reactivex.functions.Function;

public class ProcessStatusParser implements Function {
    @Override
    public Object apply(Object t) throws ApiException {

        JSONObject json = JSON.parseObject((String) t);
        if (FormUtil.isVerifyFailData(json)) {
            throw new ApiException(1006, json.getString("msg"));
        }
        int status = json.getIntValue("status");
        Object[] action = null;
        switch (status) {
            case 1200: {
                // Status 1200 succeeds with no further checks.
                action = new Object[]{true};
                break;
            }
            case 1000: {
                // Status 1000 reports the error field rather than msg.
                String error = json.getString("error");
                throw new ApiException(status, error);
            }
            case 200: {
                // Status 200 succeeds only when code is 1000000 and result is present; otherwise
                // msg is thrown with status 200.
                int code = json.getIntValue("code");
                if (code != 1000000) {
                    throw new ApiException(status, json.getString("msg"));
                }
                if (json.getJSONObject("result") == null) {
                    throw new ApiException(status, json.getString("msg"));
                }
                action = new Object[]{true};
                break;
            }
            default:
                // Any other status throws with that status and the msg text.
                throw new ApiException(status, json.getString("msg"));
        }

        return action;
    }
}
