package com.altano.base.auth;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 授权接口地址
 * <p>
 * 请注意每个接口的访问地址
 */

public interface OauthService {

    /**
     * 获取是否执行授权
     */
    @POST("/sapi/sysuser/oauth/mobileThirdOauth")
    Observable<String> requestMobileThirdOauth(@Body RequestBody body);


    /**
     * 根据open_id获取用户id
     */
    @GET("/sapi/sysuser/oauth/getUIdByOpenId")
    Observable<String> getUIdByOpenId(@QueryMap Map<String, String> params);

    /**
     * 根据联系方式获取用户的信息
     */
    @GET("/sapi/user/entuser/contactInfo")
    Observable<String> otherUserInfo(@Query("contact") String contact);

    /**
     * 根据联系方式获取指定空间下用户的信息
     */
    @GET("/sapce-{spaceId}/sapi/user/entuser/contactInfo")
    Observable<String> otherUserInfo(@Path("spaceId") String spaceId, @Query("contact") String contact);

}
