/*
 * Retrofit declarations for the discussion and comment endpoints of an enterprise space. Each
 * method fills the space-{entId} path prefix and returns the response body as an
 * Observable<String> for later parsing. Nothing is sent until that Observable is subscribed.
 */
package com.galveza.messagecenter.api;

import retrofit2.http.DELETE;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DiscussApi {

    @DELETE("space-{entId}/api/comments/msg/{appId}")
    Observable<String> deleteCommentsByApp(@Path("entId") String entId,
                                  @Path("appId") String appId);

    @GET("space-{entId}/api2/discuss/config")
    Observable<String> getDiscussConfig(@Path("entId") String entId,
                               @Query("appId")String appId,
                               @Query("appType")String appType);

// 获取应用详情信息
    @GET("space-{entId}/api2/app/info/{appType}/{appId}/{instanceId}")
    Observable<String> getAppInfo(@Path("entId") String entId, @Path("appType") String appType, @Path("appId") String appId, @Path("instanceId") String instanceId);

    /**
     * Form-encoded POST: each entry of the map becomes one form field of the request body.
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/discuss/msg")
    Observable<String> postDiscussMessage(@Path("entId") String entId, @FieldMap Map<String, String> discussMessage);

    /**
     * Uses the same base path as deleteCommentsByApp, but here appId goes as a query parameter
     * rather than a path segment.
     */
    @GET("space-{entId}/api/comments/msg")
    Observable<String> getCommentsMessages(@Path("entId") String entId,
                                  @Query("appId") String appId);
}
