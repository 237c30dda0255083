/*
 * Retrofit interface that fetches localisation strings for a language tag and returns the body as
 * an unparsed string.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @desc 通用纯接口
 */
public interface ApiService {

    /**
     * Shared by the GET annotation below.
     */
    String REQ_LOCALE_CONFIG = "/napi/lang/xml";

    //获取i18n本地化配置
    @GET(REQ_LOCALE_CONFIG)
    Observable<String> getLocaleConfig(@Query("lang") String language);
}
