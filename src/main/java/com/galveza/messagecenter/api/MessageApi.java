/*
 * Retrofit declarations for the message-center endpoints: counts, system message lists, user
 * lookup, subscriptions, notice-type settings and deletion. Most paths are scoped by the
 * space-{entId} prefix. The api2/message/lists and subscribe calls use paths without that prefix,
 * and subscribe sends entId as a form field instead. Every call yields the response body as a
 * String, which MessageRequests wraps with Rx.req and status-checking functions.
 */
package com.galveza.messagecenter.api;

import retrofit2.http.DELETE;
import retrofit2.http.Body;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageApi {

    @GET("napi/global/get")
    Observable<String> getGlobalConfig();

    @GET("space-{entId}/api2/message/count")
    Observable<String> getMessageCount(@Path("entId") String entId);

    /**
     * The created value is sent under the literal key condition[created_time]. Retrofit leaves a
     * query parameter out when its value is null.
     */
    @GET("space-{entId}/api2/message/systemlists")
    Observable<String> getSystemMessageList(@Path("entId") String entId,
                                   @Query("page") int page,
                                   @Query("limit") int limit,
                                   @Query("condition[created_time]") String created);

    @GET("space-{entId}/api2/chatuser/infobyimid")
    Observable<String> getChatUserInfoByImId(@Path("entId") String entId, @Query("imuserId") String imuserId);

    @GET("space-{entId}/api2/message/systeminfo")
    Observable<String> getSystemInfo(@Path("entId") String entId,
                            @Query("sysId") String sysId,
                            @Query("condition[0]") String condition);

    /**
     * entId travels as a form field, not a path prefix. MessageRequests.subscribeSystem passes
     * null for an empty sysId or appId, and Retrofit drops null fields from the form.
     */
    @FormUrlEncoded
    @POST("api2/message/subscribe")
    Observable<String> subscribeSystem(@Field("appId") String appId,
                              @Field("sysId") String sysId,
                              @Field("action") String action,
                              @Field("entId") String entId);

    /**
     * limit and start are String query values; queryMessageTabs converts its ints with + "".
     * conditions carries a JSON string that the caller builds from status and tabType.
     */
    @GET("api2/message/lists")
    Observable<String> getMessageLists(@Query("from") String from,
                              @Query("systemId") String systemId,
                              @Query("limit") String limit,
                              @Query("start") String start,
                              @Query("conditions") String tabType);

    /**
     * The explicit JSON headers match the RequestBody, which the caller builds and serialises
     * itself.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("space-{entId}/api2/message/systeminfo/sys")
    Observable<String> updateSystemInfo(@Path("entId") String entId, @Body RequestBody body);


    @HTTP(method = "DELETE", path = "api2/message/lists", hasBody = true)
    Observable<String> deleteMessages(@Body RequestBody list);

    /**
     * Deletes by query instead of by body; myEntResId maps to "from", as in getMessageLists.
     */
    @DELETE("space-{entId}/api2/message/lists")
    Observable<String> deleteMessagesFromSystem(@Path("entId") String entId,
                                       @Query("from") String myEntResId,
                                       @Query("systemId") String systemId);

    /**
     * updateBlackNoticeTypes posts a JSON object with sysId, appId and blackNoticeType to this
     * endpoint.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("space-{entId}/api2/message/systeminfo/appNoticeType")
    Observable<String> updateAppNoticeType(@Path("entId") String entId, @Body RequestBody mRequestBody);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("space-{entId}/api2/message/systeminfo/noticeType")
    Observable<String> updateNoticeType(@Path("entId") String entId, @Body RequestBody mRequestBody);

    /**
     * PUT on the same relative path that getMessageLists reads and deleteMessages deletes.
     */
    @PUT("api2/message/lists")
    Observable<String> updateMessageLists(@Body RequestBody body);

}
