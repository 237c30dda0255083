package com.galveza.component_login.api;

import h.a.r;

import java.util.Map;

import p.a0.d_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.t;

/**
 * Retrofit-style endpoint declarations; paths come from ApiConfig. The two POSTs send their map as
 * form fields.
 */
public interface Api {

    @f_2(ApiConfig.AUTH_STATUS)
    r<String> getOauthStatus();

    @e_2
    @o_2(ApiConfig.APP_BIND)
    r<String> oauthBind(@d_2 Map<String, String> map);

    @e_2
    @o_2(ApiConfig.APP_UNBIND)
    r<String> oauthUnBind(@d_2 Map<String, String> map);

    @f_2(ApiConfig.GET_UID_BY_OPENID)
    r<String> getUidByOpenId(@t("type") String type,@t("openid") String openId,@t("code") String code);


}
