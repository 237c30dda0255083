/*
 * Checks the reply to a unique-field validate request. Status 200 yields true; any other status
 * ends in an ApiException. For status 500 it first looks for msg.HAS_REPEAT_DATA.msg and throws
 * with that text.
 */
package com.altano.coreflow.proce.interfImpl;

import io.reactivex.functions.Function;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.flowbase.util.JsonUtil;

public class RepeatDataChecker implements Function {

    public RepeatDataChecker(UniqueFieldValidator validator) {}

    @Override
    public Object apply(Object t) throws ApiException {
        String body = (String) t;
        JSONObject jsonObject = JSON.parseObject(body);
        int reason = jsonObject.getIntValue("status");
        if (reason == 200) {
            return true;
        } else if (reason == 500) {
            // msg is converted with JsonUtil.toObject. When that gives null, or HAS_REPEAT_DATA or
            // its msg is missing or empty, control drops to the top-level msg below.
            JSONObject json = JsonUtil.toObject(jsonObject.get("msg"));
            if (json != null) {
                JSONObject hasRepeatData = JsonUtil.toObject(json.get("HAS_REPEAT_DATA"));
                if (hasRepeatData != null) {
                    String msg = hasRepeatData.getString("msg");
                    if (!TextUtils.isEmpty(msg)) {
                        throw new ApiException(msg);
                    }
                }
            }
        }
        // Reached for any non-200 status that was not handled above, the call ends here with an
        // ApiException carrying the top-level msg.
        String msg = jsonObject.getString("msg");
        if (!TextUtils.isEmpty(msg)) {
            throw new ApiException(msg);
        }
        throw new ApiException(msg);
    }
}
