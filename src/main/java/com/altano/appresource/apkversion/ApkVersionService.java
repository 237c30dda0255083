package com.altano.appresource.apkversion;

import h.a.r;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApkVersionService {
    /**
     * Leading slash makes this path resolve from the host root, unlike the relative paths below.
     */
    @GET("/sapi/admin/apk/checkUpdate")
    r<String> versionCheck();

    @GET("api/user/offline/getUpdateList")
    r<String> getOffLineList();

    @GET("api/user/offline/getUpdateStatus")
    r<String> getOffLineStatus();

    @FormUrlEncoded
    @POST("space-{entId}/api/information/data/yonghuqiandao/")
    r<String> sign(@Path("entId") String entId, @FieldMap Map<String,String> map);
}
