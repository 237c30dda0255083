/*
 * Turns a login-status response into an Object array whose first element tells whether the session
 * is already valid. Verify-fail data is rejected first with code 1006. Status 1200 returns {true},
 * and status 1000 throws with the error field. Status 200 with code 1000000 returns {false,
 * mobile} or {false, "isPassword", triedTime}. All other cases throw with the status and msg.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

public class LoginStatusParser implements Function {

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject head = JSON.parseObject(body);
        if (FormUtil.isVerifyFailData(head)) {
            throw new ApiException(1006, head.getString("msg"));
        }
        int reason = head.getIntValue("status");
        if (reason == 1200) {
            return new Object[]{true};
        } else if (reason == 1000) {
            throw new ApiException(reason, head.getString("error"));
        } else if (reason == 200) {
            int code = head.getIntValue("code");
            if (code != 1000000) {
                throw new ApiException(reason, head.getString("msg"));
            }
            JSONObject result = head.getJSONObject("result");
            if (result == null) {
                throw new ApiException(reason, head.getString("msg"));
            }
            // mobile is checked before isPassword, so a result holding both keys yields the
            // two-element mobile form.
            if (result.containsKey("mobile")) {
                return new Object[]{false, result.getString("mobile")};
            } else if (result.containsKey("isPassword")) {
                if (result.containsKey("triedTime")) {
                    // When the triedTime key is absent, 0 is put in its place in the three-element
                    // password form.
                    return new Object[]{false, "isPassword", result.getInteger("triedTime")};
                } else {
                    return new Object[]{false, "isPassword", 0};
                }
            } else {
                throw new ApiException(reason, head.getString("msg"));
            }
        } else {
            throw new ApiException(reason, head.getString("msg"));
        }

    }

}
