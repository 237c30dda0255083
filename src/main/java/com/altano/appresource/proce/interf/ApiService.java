package com.altano.appresource.proce.interf;

import h.a.r;

import p.a0.f_2;
import p.a0.t;

/**
 * @desc 通用纯接口
 */
public interface ApiService {

    /**
     * The lang query value is also the key looked up in the reply's data object.
     */
    String REQ_LOCALE_CONFIG = "/napi/lang/xml";

    //获取i18n本地化配置
    @f_2(REQ_LOCALE_CONFIG)
    r<String> getLocaleConfig(@t("lang") String language);
}
