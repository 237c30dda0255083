/*
 * Parses a sub-table save response and throws ApiException for any failure. It returns normally
 * only when the body parses, no form rule failed, and status is 200.
 */
package com.altano.coreflow.info.view;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormUtil;

/**
 * Checks a sub-table save answer: a form rule that forbids the save is raised with code 1006 and the
 * server's message, any other status than 200 with the message (or the default one).
 */
public final class SlaveResultChecker {

    private SlaveResultChecker() {
    }

    public static void checkResult(String body) throws ApiException {
        JSONObject response = JSON.parseObject(body);
        // A body that parses to null is raised as a generic ApiException with no message.
        if (response == null) {
            throw new ApiException();
        }
        // The form-rule check runs before the status check, so a rule failure is always reported
        // with code 1006, whatever its status.
        if (FormUtil.isVerifyFailData(response)) {
            throw new ApiException(1006, response.getString("msg"));
        }
        if (response.getIntValue("status") != 200) {
            String msg = response.getString("msg");
            throw TextUtils.isEmpty(msg) ? new ApiException() : new ApiException(msg);
        }
    }
}
