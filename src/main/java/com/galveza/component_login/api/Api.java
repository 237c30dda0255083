/*
 * Retrofit endpoints for third-party account binding. Each call yields the raw response body as a
 * String for the caller to parse, and every path comes from ApiConfig.
 */
package com.galveza.component_login.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {

    @GET(ApiConfig.AUTH_STATUS)
    Observable<String> getOauthStatus();

    @FormUrlEncoded
    @POST(ApiConfig.APP_BIND)
    Observable<String> oauthBind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST(ApiConfig.APP_UNBIND)
    Observable<String> oauthUnBind(@FieldMap Map<String, String> map);

    @GET(ApiConfig.GET_UID_BY_OPENID)
    Observable<String> getUidByOpenId(@Query("type") String type,@Query("openid") String openId,@Query("code") String code);


}
