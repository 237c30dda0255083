package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;

/**
 * Maps a response to the string "ok" or "error"; only status is read, code is ignored.
 */
public class StatusCodeFlag implements h.a.e0.n_2 {
    @Override
    public Object apply(Object t) {
        int status = JSON.parseObject((String) t).getIntValue("status");
        return status == 200 ? "ok" : "error";
    }
}
