/*
 * Retrofit endpoints for scan login, table schemas and field states, long and short URL
 * conversion, QR code configuration and lookups by a caller-supplied URL. The two scan-login calls
 * send the uuid as a form field and carry a fixed qy-ctl-version header. Every call returns the
 * raw body as a String Observable.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @desc 二维码模块接口
 */
public interface QRcodeService {

    @FormUrlEncoded
    @PUT("sapi/sysuser/oauth/scanlogin/uuid")
    @Headers("qy-ctl-version: beta")
    Observable<String> getQRcode(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("sapi/sysuser/scanlogin/confirm")
    @Headers("qy-ctl-version: beta")
    Observable<String> submit(@Field("uuid") String uuid);

    @GET("space-{entId}/api/datacenter/table/simpleSchema/{tableId}")
    Observable<String> getQRcodeFields(@Path("entId") String entId, @Path("tableId") String tableId);


    /**
     * 获取字段（字段 状态）
     */
    @POST("space-{entId}/api/form/fieldStatus")
    Observable<String> getFieldsValue(@Path("entId") String entId, @Body RequestBody body);

    /**
     * The old and new variants differ only in path, shorturl versus sysshorturl; both send the
     * link as the query parameter short.
     */
    @GET("space-{entId}/api2/widget/shorturl")
    Observable<String> getOldLongQRCode(@Path("entId") String entId,@Query("short")String url);


    @GET("space-{entId}/api2/widget/sysshorturl")
    Observable<String> getNewLongQRCode(@Path("entId") String entId,@Query("short")String url);

    /**
     * Same path as getNewLongQRCode but posted as a form carrying the long link and a type.
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/widget/sysshorturl")
    Observable<String> getShortQRCode(@Path("entId") String entId, @Field("long") String longUrl, @Field("type") String type);

    @GET("space-{entId}/api2/qrcodes/config")
    Observable<String> getQRCodeConfig(@Path("entId") String entId, @Query("module") String module, @Query("appId") String appId);

    /**
     * The request URL is taken from the argument; a relative value resolves against the Retrofit
     * base URL.
     */
    @GET
    Observable<String> getInfoByQrcode(@Url String url);

    /**
     * Same shape as getInfoByQrcode; the two differ only in the URL the caller passes.
     */
    @GET
    Observable<String> getAppInfoByQrcode(@Url String url);
}
