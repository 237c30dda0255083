package com.galveza.component_chat.api2;

import com.alibaba.fastjson.JSON;
import com.galveza.db.entity.AyUserInfo;

/**
 * Maps the whole body to AyUserInfo with no status check.
 */
public class UserInfoParser implements h.a.e0.n_2 {
    @Override
    public Object apply(Object t) {
        return JSON.parseObject((String) t, AyUserInfo.class);
    }
}
