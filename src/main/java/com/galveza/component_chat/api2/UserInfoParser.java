/*
 * Binds the whole response string directly to an AyUserInfo object, with no status or code check.
 */
package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.galveza.db.entity.AyUserInfo;
import io.reactivex.functions.Function;

public class UserInfoParser implements Function {
    @Override
    public Object apply(Object t) {
        return JSON.parseObject((String) t, AyUserInfo.class);
    }
}
