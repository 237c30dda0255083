/*
 * Retrofit endpoints for the coterie feed: praising and commenting, creating, listing, deleting
 * and hiding posts, notices, unread counts and per-user access settings. Every path is scoped by
 * the entId segment, and each call returns the raw body as a String Observable. Praise is added by
 * a form POST and removed by a DELETE that sends the same postId and userId as query parameters;
 * comments pair a POST and a DELETE on one path in the same way.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * @desc 圈圈接口
 */
public interface WorkWorldService {

    @FormUrlEncoded
    @POST("space-{entId}/api2/coterie/praise")
    Observable<String> praise(@Path("entId") String entId, @Field("postId") int postId, @Field("userId") String userId);

    @DELETE("space-{entId}/api2/coterie/praise")
    Observable<String> cancelPraise(@Path("entId") String entId, @Query("postId") int postId, @Query("userId") String userId);

    @FormUrlEncoded
    @POST("space-{entId}/api2/coterie/comment")
    Observable<String> comment(@Path("entId") String entId, @FieldMap Map<String, String> options);

    @DELETE("space-{entId}/api2/coterie/comment")
    Observable<String> deleteComment(@Path("entId") String entId, @Query("commentId") int commentId);

    /**
     * Multipart upload: content goes as its own part, and every entry of partMap is added as a
     * further part named by its key.
     */
    @Multipart
    @POST("space-{entId}/api2/coterie/posts")
    Observable<String> sendPost(@Path("entId") String entId, @Part("content") RequestBody content, @retrofit2.http.PartMap Map<String, RequestBody> partMap);

    @GET("space-{entId}/api2/coterie/posts")
    Observable<String> getPostList(@Path("entId") String entId, @QueryMap Map<String, String> options);

    @GET("space-{entId}/api2/coterie/notice")
    Observable<String> getMessageList(@Path("entId") String entId, @QueryMap Map<String, String> options);

    @DELETE("space-{entId}/api2/coterie/posts")
    Observable<String> deletePost(@Path("entId") String entId, @Query("postId") int postId);


    /**
     * Sends the same request as getPostList; what comes back depends only on the options map.
     */
    @GET("space-{entId}/api2/coterie/posts")
    Observable<String> getPost(@Path("entId") String entId, @QueryMap Map<String, String> options);


    @GET("space-{entId}/napi/coterie/userAccess")
    Observable<String> checkUserAccess(@Path("entId") String entId, @Query("checkUserId") String userId);

    /**
     * isBlack is sent as an int form field, not a boolean.
     */
    @FormUrlEncoded
    @POST("space-{entId}/napi/coterie/saveUserAccess")
    Observable<String> watchAction(@Path("entId") String entId, @Field("blackUserId") String blackUserId, @Field("isBlack") int isBlack);


    @FormUrlEncoded
    @PUT("space-{entId}/napi/coterie/savePosts")
    Observable<String> shieldPost(@Path("entId") String entId, @Field("postId") String postId);

    /**
     * The Java parameter nred is sent under the query key red.
     */
    @GET("space-{entId}/api2/coterie/read")
    Observable<String> getUnreadNoticeCount(@Path("entId") String entId, @Query("red") int nred);
}
