/*
 * Requires both status and code to be 200 and returns the "result" object, with no prior check for
 * empty input.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class ResultObjectChecker implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        int status = JSON.parseObject((String) t).getIntValue("status");
        int code = JSON.parseObject((String) t).getIntValue("code");
        // A failure on either field throws ApiException with the server's msg; a missing field
        // reads as 0 and fails too.
        if (status != 200 || code != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return JSON.parseObject((String) t).getJSONObject("result");
    }
}
