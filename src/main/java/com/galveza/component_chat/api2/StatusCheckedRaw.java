/*
 * Gate step that passes the raw response string through unchanged when its status is 200 and
 * otherwise throws ApiException with msg.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.altano.base.httplib.exception.ApiException;
import io.reactivex.functions.Function;

public class StatusCheckedRaw implements Function {
    @Override
    public Object apply(Object t) throws ApiException {
        int status = JSON.parseObject((String) t).getIntValue("status");
        if (status != 200) {
            throw new ApiException(JSON.parseObject((String) t).getString("msg"));
        }
        return t;
    }
}
