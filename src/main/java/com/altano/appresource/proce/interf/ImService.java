/*
 * Retrofit endpoints for chat: marking notices read, looking up a chat user, sending files, app
 * cards and votes into a chat, and file lookups. Every call returns the raw response body as a
 * String Observable and leaves parsing to callers. Paths starting with space-{entId} are scoped by
 * the enterprise id passed as entId.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * @desc im网络请求
 */

public interface ImService {

    @PUT("api2/message/lists")
    Observable<String> readServiceNoticeMsg(@Body RequestBody body);

    @GET("api2/chatuser/infobyuserid")
    Observable<String> getImUserinfo(@Query("userId") String userId);

    /**
     * The JSON headers are fixed here, so the caller must build the RequestBody from JSON text.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("space-{entId}/api2/chatsend/file")
    Observable<String> detailFile2Chat(@Path("entId") String entId, @Body RequestBody body);

    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("space-{entId}/api2/chatsend/appurl")
    Observable<String> appCard2Chat(@Path("entId") String entId, @Body RequestBody body);

    /**
     * 根据附件id获取sourceId
     */
    @GET("space-{entId}/napi/form/attach/office")
    Observable<String> getFileFid(@Path("entId") String entId, @Query("document") String document);

    /**
     * Takes no parameters and is not scoped by an enterprise id.
     */
    @GET("api/filepreview/types")
    Observable<String> getFilePreviewTypes();

    /**
     * 发起投票
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @POST("space-{entId}/api2/group/surveydetails")
    Observable<String> postVote(@Path("entId") String entId,@Body RequestBody body);
}
