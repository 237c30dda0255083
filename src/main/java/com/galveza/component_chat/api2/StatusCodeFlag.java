/*
 * Maps a response to "ok" when status is 200 and to "error" otherwise, without throwing.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import io.reactivex.functions.Function;

public class StatusCodeFlag implements Function {
    @Override
    public Object apply(Object t) {
        int status = JSON.parseObject((String) t).getIntValue("status");
        return status == 200 ? "ok" : "error";
    }
}
