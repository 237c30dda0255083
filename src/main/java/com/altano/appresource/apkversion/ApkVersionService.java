/*
 * Retrofit declarations for the update check, two offline lookups and a form-encoded sign post.
 * Each returns the raw response body as an Observable<String>, and entId is placed into the sign
 * path.
 */
package com.altano.appresource.apkversion;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApkVersionService {
    @GET("/sapi/admin/apk/checkUpdate")
    Observable<String> versionCheck();

    @GET("api/user/offline/getUpdateList")
    Observable<String> getOffLineList();

    @GET("api/user/offline/getUpdateStatus")
    Observable<String> getOffLineStatus();

    @FormUrlEncoded
    @POST("space-{entId}/api/information/data/yonghuqiandao/")
    Observable<String> sign(@Path("entId") String entId, @FieldMap Map<String,String> map);
}
