/*
 * Declares the chat module's HTTP endpoints as a Retrofit service interface. Retrofit turns each
 * annotated method into a request whose relative path is resolved against the client's base URL,
 * and every method returns an RxJava Observable<String> carrying the raw response body, which
 * callers parse themselves. Most paths begin with space-{entId}, filled from the entId argument,
 * so that argument must not be null; getGroupFold, saveGroupFold, updateMessageLists and
 * getChatToken have no such segment. A request is only sent once the returned Observable is
 * subscribed. The methods share no state, so they can be called in any order.
 */
package com.galveza.component_chat.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ChatApi {


    /**
     * 获取所有群信息
     *
     * @param entId
     * @return
     */
    @GET("space-{entId}/api2/groupinfo/byuser")
    Observable<String> getUserGroups(@Path("entId") String entId);

    /**
     * 获取群公告
     *
     * @param entId
     * @param groupId
     * @param page
     * @return
     */
    @GET("space-{entId}/api2/announcement/groupplacard")
    Observable<String> getGroupPlacards(@Path("entId") String entId, @Query("groupId") String groupId,
                                        @Query("start") int page);

    /**
     * 发布群公告
     *
     * @param entId
     * @param groupId
     * @param title
     * @param content
     * @param settop
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/announcement/groupplacard")
    Observable<String> postPlacard(@Path("entId") String entId,
                                   @Field("groupId") String groupId,
                                   @Field("title") String title,
                                   @Field("desc") String content,
                                   @Field("settop") String settop);

    /**
     * 更新群公告
     *
     * @param entId
     * @param groupId
     * @param id
     * @param settop
     * @return
     */
    @PUT("space-{entId}/api2/announcement/groupplacard")
    Observable<String> updatePlacard(@Path("entId") String entId,
                                     @Query("groupId") String groupId,
                                     @Query("id") String id,
                                     @Query("settop") String settop);

    /**
     * 删除群公告
     *
     * @param entId
     * @param groupId
     * @param id
     * @return
     */
    @DELETE("space-{entId}/api2/announcement/groupplacard")
    Observable<String> deletePlacard(@Path("entId") String entId,
                                     @Query("groupId") String groupId,
                                     @Query("id") String id);

    /**
     * 标记公告已读
     *
     * @param entId
     * @param groupId
     * @param id
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/announcement/read")
    Observable<String> markAnnouncementRead(@Path("entId") String entId,
                                            @Field("groupId") String groupId,
                                            @Field("id") String id);

    /**
     * 发布话题
     *
     * @param entId
     * @param appId
     * @param sender
     * @param msg
     * @param replyUserId
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/chat/discuss")
    Observable<String> postDiscussion(@Path("entId") String entId,
                                      @Field("entId") String discussEntId,
                                      @Field("appId") String appId,
                                      @Field("sender") String sender,
                                      @Field("msg") String msg,
                                      @Field("replyUserId") String replyUserId);

    /**
     * 笔记和公告的处理
     *
     * @param entId
     * @param targetType
     * @param targetId
     * @param lastMsgTime
     * @param text
     * @param limit
     * @return
     */
    @GET("space-{entId}/api2/storage/find")
    Observable<String> findStorage(@Path("entId") String entId,
                                   @Query("targetType") String targetType,
                                   @Query("targetId") String targetId,
                                   @Query("lastMsgTime") String lastMsgTime,
                                   @Query("conditions[text]") String text,
                                   @Query("conditions[limit]") String limit,
                                   @Query("conditions[findType][0]") String announcementItemId,
                                   @Query("conditions[findType][1]") String noteItemId);

    /**
     * 获取流程展示
     *
     * @param entId
     * @param appId
     * @param appType
     * @param formId
     * @param targetId
     * @param dataEntId
     * @param nodeKey
     * @param label
     * @param open
     * @return
     */
    @GET("space-{entId}/api2/chat/appinfo")
    Observable<String> getAppInfo(@Path("entId") String entId,
                                  @Query("appId") String appId,
                                  @Query("appType") String appType,
                                  @Query("formId") String formId,
                                  @Query("targetId") String targetId,
                                  @Query("dataEntId") String dataEntId,
                                  @Query("nodeKey") String nodeKey,
                                  @Query("label") String label,
                                  @Query("open") String open);

    /**
     * 检查是否属于同一应用
     *
     * @param entId
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/chat/websameapp")
    Observable<String> checkSameApp(@Path("entId") String entId,
                                    @Field("targetImId") String userId);

    /**
     * Three methods share this collection endpoint and differ only in how many findType entries
     * they send: this one sends none, searchCollectionsByFirstType sends findType[0], and
     * searchCollectionsByType sends findType[0] and findType[1]. Go by the annotations rather than
     * the parameter names: the type argument is sent as search and tag is sent as limit. Because
     * page and tag are ints they are always present, e.g. page 1 and tag 20 give
     * search=<type>&page=1&limit=20, while a null type just leaves search out.
     */
    @GET("space-{entId}/api2/chat/collection")
    Observable<String> searchCollections(@Path("entId") String entId,
                                         @Query("search") String type,
                                         @Query("page") int page,
                                         @Query("limit") int tag);

    /**
     * @param entId
     * @param type
     * @return
     */
    @GET("space-{entId}/api2/chat/collection")
    Observable<String> searchCollectionsByFirstType(@Path("entId") String entId,
                                                    @Query("search") String type,
                                                    @Query("page") int page,
                                                    @Query("limit") int tag,
                                                    @Query("findType[0]") String findTypeN);

    /**
     * @param entId
     * @param type
     * @param tag
     * @param findTypeN
     * @return
     */
    @GET("space-{entId}/api2/chat/collection")
    Observable<String> searchCollectionsByType(@Path("entId") String entId,
                                               @Query("search") String type,
                                               @Query("page") int page,
                                               @Query("limit") int tag,
                                               @Query("findType[0]") String findTypeN,
                                               @Query("findType[1]") String findTypeAll);

    /**
     * Each entry of options becomes one query parameter of the DELETE request, in the map's
     * iteration order, so a LinkedHashMap keeps the order predictable. Retrofit refuses a null
     * map, a null key or a null value and fails the request, so an absent filter must be left out
     * of the map rather than mapped to null. No body is sent, so everything the server needs to
     * pick the collection has to be in the map.
     */
    @DELETE("space-{entId}/api2/chat/collection")
    Observable<String> deleteCollection(@Path("entId") String entId, @QueryMap Map<String, String> options);

    /**
     * @param entId
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("space-{entId}/sapi/user/organization/webchat/search")
    Observable<String> searchOrganization(@Path("entId") String entId, @Body RequestBody body);

    /**
     * 根据userId获取聊天用户信息
     *
     * @param entId
     * @param targetId
     * @return
     */
    @GET("space-{entId}/api2/chatuser/infobyuserid")
    Observable<String> getChatUserInfo(@Path("entId") String entId, @Query("userId") String targetId);

    /**
     * 获取群的信息
     *
     * @param entId
     * @param targetId
     * @return
     */
    @GET("space-{entId}/api2/groupusers/initials")
    Observable<String> getGroupInitials(@Path("entId") String entId,
                                        @Query("groupId") String targetId,
                                        @Query("groupName") String name,
                                        @Query("loadCount") String page);

    /**
     * 请求群组成员
     * /api2/groupusers/searchuser
     *
     * @param entId
     * @param targetId
     * @param words
     * @param page
     * @return
     */
    @GET("space-{entId}/api2/groupusers/searchuser")
    Observable<String> searchGroupUsers(@Path("entId") String entId,
                                        @Query("groupId") String targetId,
                                        @Query("words") String words,
                                        @Query("page") String page);

    @POST("space-{entId}/api2/chat/collection")
    Observable<String> createCollection(@Path("entId") String entId, @Body RequestBody body);

    /**
     * 根据imId获取聊天用户信息
     *
     * @param imId
     * @return
     */
    @GET("space-{entId}/api2/chatuser/infobyimid")
    Observable<String> getChatUserInfoByImId(@Path("entId") String entId, @Query("imuserId") String imId);


    /**
     * 根据imId获取聊天用户信息
     *
     * @param imId
     * @return
     */
    @GET("space-{entId}/api2/chatuser/infobyimid")
    Observable<String> getChatUserByImId(@Path("entId") String entId, @Query("imuserId") String imId);

    /**
     * 获取群详细
     *
     * @param entId
     * @param groupId
     * @param conditions
     * @return
     */
    @GET("space-{entId}/api2/group/info")
    Observable<String> getGroupInfo(@Path("entId") String entId,
                                    @Query("groupId") String groupId,
                                    @Query("userId") String userId,
                                    @Query("conditions[]") String[] conditions);

    /**
     * 获取群折叠信息
     *
     * @return
     */
    @GET("sapi/qChat/groupFold/get")
    Observable<String> getGroupFold();

    /**
     * 保存群折叠信息
     *
     * @param body
     * @return
     */
    @POST("sapi/qChat/groupFold/save")
    Observable<String> saveGroupFold(@Body RequestBody body);


    /**
     * 获取群状态
     * @param entId
     * @param targetId
     * @return
     */
    @GET("space-{entId}/api2/groupusers/status")
    Observable<String> getGroupUserStatus(@Path("entId") String entId, @Query("groupId") String targetId);

    /**
     * 获取用户状态
     *
     * @param entId
     * @param targetId
     * @return
     */
    @GET("space-{entId}/api2/chatuser/status")
    Observable<String> getChatUserStatus(@Path("entId") String entId, @Query("imId") String targetId);

    /**
     * 获取公告详细内容
     * /api2/announcement/read
     *
     * @param entId
     * @param targetId
     * @return
     */
    @GET("space-{entId}/api2/announcement/read")
    Observable<String> getAnnouncementRead(@Path("entId") String entId, @Query("groupId") String targetId);

    /**
     * @param body
     * @return
     */
    @PUT("api2/message/lists")
    Observable<String> updateMessageLists(@Body RequestBody body);

    /**
     * 获取聊天token
     *
     * @return
     */
    @GET("api2/chat/token")
    Observable<String> getChatToken();

    /**
     * @param entId
     * @param body
     * @return
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @PUT("space-{entId}/api2/chat/collection")
    Observable<String> updateCollection(@Path("entId") String entId, @Body RequestBody body);

    /**
     * 获取消息列表
     *
     * @param
     * @return
     */
    @GET("space-{entId}/api2/message/lists")
    Observable<String> getMessageLists(@Path("entId") String entId,
                                       @Query("conditions") String targetId,
                                       @Query("limit") String limit,
                                       @Query("start") String start,
                                       @Query("from") String from);


    /**
     * @param entId
     * @param url 群id
     * @return
     */
    @GET("space-{entId}/api2/groupusers/allalphabet")
    Observable<String> getGroupAlphabet(@Path("entId") String entId, @Query("groupId") String url);


    /**
     * 通过关键字搜索功能服务
     *
     * @param entId
     * @param searchWords
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/chat/search/functionality")
    Observable<String> searchFunctionality(@Path("entId") String entId, @Field("search") String searchWords);


    /**
     * 搜索系统消息内容
     *
     * @param entId
     * @param searchWords
     * @param limit
     * @param page
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/chat/search/system")
    Observable<String> searchSystemMessages(@Path("entId") String entId, @Field("search") String searchWords,
                                            @Field("limit") int limit, @Field("page") int page,
                                            @Field("entId") String entIdSys);

    /**
     * 通过关键字查群功能服务
     *
     * @param entId
     * @param type
     * @param searchWords
     * @param page
     * @param limit
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/chat/search/group")
    Observable<String> searchGroupMessages(@Path("entId") String entId, @Field("type") String type,
                                           @Field("search") String searchWords, @Field("page") int page,
                                           @Field("limit") int limit);

}
