/*
 * Returns "ok" for status 200 and "error" for any other status, including a missing one that reads
 * as 0.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import io.reactivex.functions.Function;

public class StatusOkFlag implements Function {
    @Override
    public Object apply(Object t) {
        int status = JSON.parseObject((String) t).getIntValue("status");
        return status == 200 ? "ok" : "error";
    }
}
