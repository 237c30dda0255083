/*
 * Passes the raw response on untouched if its status is 200, and otherwise raises ApiException
 * with the server's msg.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class StatusChecker2 implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        int status = JSON.parseObject((String) t).getIntValue("status");
        if (status != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return t;
    }
}
