package com.galveza.component_login.proce.interf;

import h.a.r;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit contract for login, registration, password reset and third-party auth. Every call
 * returns the raw body as a String so callers parse status codes themselves.
 */
public interface LoginService {
    /**
     * The enterprise name is a path segment, so Retrofit URL-encodes it as one segment.
     */
    @GET("sapi/sysuser/enterprise/customPwd/rule/getEnterpriseIdByName/{entName}")
    r<String> checkEntNameAndGetEntId(@Path("entName") String entName);

    @GET("/api2/user/register/checkEntName")
    r<String> checkEntName(@Query("mobile") String mobile, @Query("entName") String entName);

    @GET("/api2/user/register/checkCode")
    r<String> checkSmsCode(@Query("mobile") String mobile, @Query("code") String code);

    @POST("/api2/user/register/createUser")
    @FormUrlEncoded
    r<String> createUser(@FieldMap Map<String, String> fields);

    @GET("/api2/user/register/sendCode")
    r<String> getSmsCode(@Query("mobile") String mobile);

    @GET("api2/home/apphomepage")
    r<String> getThemeInfo();

    /**
     * Full or relative URL supplied by the caller, which allows query flags such as isadmin to be
     * appended.
     */
    @GET
    r<String> token(@Url String url);

    @GET("sapi/user/entuser/info")
    r<String> userInfo();

    @POST("sapi/sysuser/oauth/login")
    r<String> loginV2(@Body RequestBody body);

    /**
     * URL is passed in so the caller can add the isadmin flag.
     */
    @POST
    r<String> verifyTwo(@Url String url, @Body RequestBody body);

    /**
     * Sent as a URL query parameter even though the method is POST.
     */
    @POST("api2/user/userpwd/sendcode")
    r<String> resetPswSendCode(@Query("input") String input);

    @POST("api2/user/userpwd/checkcode")
    r<String> resetPswCheckCode(@QueryMap Map<String, String> params);

    @POST("api2/user/userpwd/retrievepwd")
    r<String> resetPswSet(@QueryMap Map<String, String> params);

    @GET("/napi/home/appGetOauth2GetConfig")
    r<String> getOauthConfig();

    @GET("sapi/sysuser/oauth/getUIdByOpenId")
    r<String> oauthThird(@QueryMap Map<String, String> params);

    @GET("/napi/home/appGetRegisterCheckICode")
    r<String> checkCodeByICode(@Query("mobile") String mobile, @Query("code") String code, @Query("iCode") String iCode);

    @GET("/napi/home/appGetRegisterCheckRealName")
    r<String> checkRealName(@Query("name") String name);

    @GET("api2/verifycode/sms/send/userlogin")
    r<String> getVertifyCode(@Query("loginUserId") String loginUserId);

    /**
     * The enterprise id is part of the path, so each enterprise has its own change-password
     * endpoint.
     */
    @FormUrlEncoded
    @POST("space-{entId}/api/user/password/change")
    r<String> changePwd(@Path("entId") String entId, @Field("password") String password);

    @GET("sapi/sysuser/oauth/sendCode")
    r<String> sendCode(@QueryMap Map<String, String> params);

    /**
     * URL is passed in so the caller can add the isadmin flag.
     */
    @POST
    r<String> smsLogin(@Url String url, @Body RequestBody body);

    @POST("sapi/sysuser/oauth/mobileThirdOauth")
    r<String> mobileThirdOauth(@Body RequestBody body);

    @POST("sapi/useroauth/mobileBind")
    r<String> oauthThirdBind(@Body RequestBody body);
}
