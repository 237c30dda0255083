/*
 * Maps a response to "ok" when status and code are both 200, and otherwise to the server's msg; it
 * never throws for a failed check.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import io.reactivex.functions.Function;

public class StatusMessageText implements Function {
    @Override
    public Object apply(Object t) {
        JSONObject jsonObject = JSON.parseObject((String) t);
        int status = jsonObject.getIntValue("status");
        int code = jsonObject.getIntValue("code");

        // Subscribers tell the cases apart only by the text "ok", so a failing response whose msg
        // is "ok" would look like success.
        if (status == 200 && code == 200) {
            return "ok";
        } else {
            return jsonObject.getString("msg");
        }
    }
}
