/*
 * Retrofit declarations for the space user account calls: trust toggling and status, password,
 * email, two-step and phone updates, email uniqueness, email bind codes, disabling an organization
 * user, and a GET to any URL. Each method returns the raw body as a string, and entId fills the
 * space- prefix of the relative path where one is present.
 */
package com.galveza.component_ayprivate.impl;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface SpaceUserApi {

    /**
     * Sends params as form-encoded fields, unlike the methods below that take a prebuilt JSON
     * RequestBody.
     */
    @POST("space-{entId}/api/user/trust")
    @FormUrlEncoded
    Observable<String> enableTrust(
            @Path("entId") String entId,
            @FieldMap Map<String, String> params
    );


    @GET("space-{entId}/api/user/trust/close")
    Observable<String> closeTrust(
            @Path("entId") String entId
    );

    /**
     * The content type of each RequestBody method comes from the caller that builds the body, not
     * from this interface.
     */
    @POST("space-{entId}/sapi/sysuser/authing/password")
    Observable<String> updatePassword(
            @Path("entId") String entId,
            @Body okhttp3.RequestBody body
    );

    @POST("space-{entId}/sapi/sysuser/authing/email")
    Observable<String> updateEmail(
            @Path("entId") String entId,
            @Body okhttp3.RequestBody body
    );

    @POST("space-{entId}/sapi/sysuser/authing/verifyTwo")
    Observable<String> updateVerifyTwo(
            @Path("entId") String entId,
            @Body okhttp3.RequestBody body
    );

    @POST("space-{entId}/sapi/sysuser/authing/phone/bind")
    Observable<String> bindPhone(
            @Path("entId") String entId,
            @Body okhttp3.RequestBody body
    );

    /**
     * This path has no space prefix, so it resolves against the base URL alone, and the map
     * becomes query parameters.
     */
    @GET("sapi/user/register/v1/email/unique")
    Observable<String> checkEmailUnique(@QueryMap Map<String, String> map);


    @PUT("space-{entId}/sapi/sysuser/authing/info")
    Observable<String> updateAuthInfo(
            @Path("entId") String entId,
            @Body okhttp3.RequestBody body
    );

    @GET("space-{entId}/api/user/trust/open")
    Observable<String> openTrust(@Path("entId") String entId);


    @GET("space-{entId}/api/user/trust/status")
    Observable<String> getTrustStatus(@Path("entId") String entId);


    /**
     * The annotation has no path, so url is used as given and resolved against the base URL if it
     * is relative, with the map appended as query parameters.
     */
    @GET
    Observable<String> getByUrl(@Url String url, @QueryMap Map<String, String> map);


    @GET("space-{entId}/api2/verifycode/email/send/emailbind")
    Observable<String> sendEmailBindCode(@Path("entId") String entId, @QueryMap Map<String, String> map);


    @POST("space-{entId}/sapi/user/organization/user/disable")
    Observable<String> disableOrgUser(@Path("entId") String entId, @Body okhttp3.RequestBody body);
}
