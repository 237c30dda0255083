/*
 * A mapping function that passes the raw response through unchanged when "status" reads "200", and
 * otherwise throws ApiException carrying the response's "msg".
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class StatusChecker implements Function<String, String> {
    @Override
    public String apply(String apply) throws ApiException {
        JSONObject jsonObject = JSON.parseObject(apply);
        String status = jsonObject.getString("status");
        // getString turns a numeric status into text, so both 200 and "200" pass this comparison.
        if (status.equals("200")) {
            return apply;
        } else {
            String msg = JSON.parseObject(apply).getString("msg");
            throw new ApiException(msg);
        }
    }
}
