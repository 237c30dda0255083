/*
 * Declares the Retrofit endpoints for registration, SMS codes, password login, password reset,
 * two-step verification and third-party OAuth binding. Every method is typed as
 * Observable<String>, so the body arrives unparsed and LoginServieImpl decodes its status, code
 * and msg fields. Paths that start with a slash resolve from the host root, while the others
 * resolve relative to the base URL's path. Methods taking @Url get their whole path from the
 * caller at call time.
 */
package com.galveza.component_login.proce.interf;

import io.reactivex.Observable;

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

public interface LoginService {
    /**
     * entName fills the {entName} path segment, so it is encoded into the path itself rather than
     * sent as a query parameter.
     */
    @GET("sapi/sysuser/enterprise/customPwd/rule/getEnterpriseIdByName/{entName}")
    Observable<String> checkEntNameAndGetEntId(@Path("entName") String entName);

    @GET("/api2/user/register/checkEntName")
    Observable<String> checkEntName(@Query("mobile") String mobile, @Query("entName") String entName);

    @GET("/api2/user/register/checkCode")
    Observable<String> checkSmsCode(@Query("mobile") String mobile, @Query("code") String code);

    @POST("/api2/user/register/createUser")
    @FormUrlEncoded
    Observable<String> createUser(@FieldMap Map<String, String> fields);

    @GET("/api2/user/register/sendCode")
    Observable<String> getSmsCode(@Query("mobile") String mobile);

    @GET("api2/home/apphomepage")
    Observable<String> getThemeInfo();

    /**
     * The caller passes the full token path, which lets it append a query such as ?isadmin=1
     * before the request is built.
     */
    @GET
    Observable<String> token(@Url String url);

    @GET("sapi/user/entuser/info")
    Observable<String> userInfo();

    @POST("sapi/sysuser/oauth/login")
    Observable<String> loginV2(@Body RequestBody body);

    @POST
    Observable<String> verifyTwo(@Url String url, @Body RequestBody body);

    @POST("api2/user/userpwd/sendcode")
    Observable<String> resetPswSendCode(@Query("input") String input);

    /**
     * Although this is a POST, the map entries travel in the query string, not in the body.
     */
    @POST("api2/user/userpwd/checkcode")
    Observable<String> resetPswCheckCode(@QueryMap Map<String, String> params);

    @POST("api2/user/userpwd/retrievepwd")
    Observable<String> resetPswSet(@QueryMap Map<String, String> params);

    @GET("/napi/home/appGetOauth2GetConfig")
    Observable<String> getOauthConfig();

    @GET("sapi/sysuser/oauth/getUIdByOpenId")
    Observable<String> oauthThird(@QueryMap Map<String, String> params);

    @GET("/napi/home/appGetRegisterCheckICode")
    Observable<String> checkCodeByICode(@Query("mobile") String mobile, @Query("code") String code, @Query("iCode") String iCode);

    @GET("/napi/home/appGetRegisterCheckRealName")
    Observable<String> checkRealName(@Query("name") String name);

    @GET("api2/verifycode/sms/send/userlogin")
    Observable<String> getVertifyCode(@Query("loginUserId") String loginUserId);

    /**
     * entId is inserted into the path prefix, and password is posted as a single form field.
     */
    @FormUrlEncoded
    @POST("space-{entId}/api/user/password/change")
    Observable<String> changePwd(@Path("entId") String entId, @Field("password") String password);

    @GET("sapi/sysuser/oauth/sendCode")
    Observable<String> sendCode(@QueryMap Map<String, String> params);

    /**
     * The path comes from the caller, so the admin query flag can be attached in the same way as
     * for token.
     */
    @POST
    Observable<String> smsLogin(@Url String url, @Body RequestBody body);

    @POST("sapi/sysuser/oauth/mobileThirdOauth")
    Observable<String> mobileThirdOauth(@Body RequestBody body);

    @POST("sapi/useroauth/mobileBind")
    Observable<String> oauthThirdBind(@Body RequestBody body);
}
