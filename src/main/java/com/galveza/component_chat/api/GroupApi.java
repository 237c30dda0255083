package com.galveza.component_chat.api;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Group management endpoints. Every path is prefixed with space-{entId}, so entId picks the
 * enterprise space. getGroupAudit's parameter named type is sent as groupId. transferOwner sends
 * its operate argument as the field "operation", while auditGroupInvite uses "operate".
 * deleteGroupUsers passes its data as a query string, because DELETE carries no form body here.
 * getGroupsById uses the indexed key groupIds[0], so the server reads it as a one-element array.
 */
public interface GroupApi {
    /**
     * 获取私有群组
     *
     * @param entId
     * @return
     */
    @GET("space-{entId}/api2/groupinfo/privategroup")
    Observable<String> getPrivateGroup(@Path("entId") String entId);

    /**
     * 获取群审核信息
     *
     * @param entId
     * @param type  群id
     * @return
     */
    @GET("space-{entId}/api2/groupusers/audit")
    Observable<String> getGroupAudit(@Path("entId") String entId, @Query("groupId") String type);

    /**
     * 更改群名称
     *
     * @param entId
     * @param groupId
     * @param name
     * @return
     */
    @PUT("space-{entId}/api2/groupinfo/group")
    Observable<String> updateGroup(@Path("entId") String entId,
                                   @Query("groupId") String groupId,
                                   @Query("groupName") String name);

    /**
     * @param isNeedAssign 是否需要分配群主
     * @param search       搜索条件
     * @param page         起始页
     * @param limit        加载限制
     * @return
     */
    @GET("space-{entId}/api2/groupusers/appsearchuser")
    Observable<String> searchAppUsers(@Path("entId") String entId, @Query("isNeedAssign") String isNeedAssign, @Query("search") String search,
                                      @Query("page") int page, @Query("limit") int limit);


    /**
     * 转让群主
     *
     * @param groupId    群id
     * @param groupOwner 群主id
     * @param operate    操作类型
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/group/groupowner")
    Observable<String> transferOwner(@Path("entId") String entId,
                                     @Field("groupId") String groupId,
                                     @Field("groupOwner") String groupOwner,
                                     @Field("operation") String operate);

    /**
     * 修改群审核状态
     *
     * @param entId
     * @param groupId
     * @param operate
     * @param invitee
     * @param groupName
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/groupusers/audit")
    Observable<String> auditGroupInvite(@Path("entId") String entId,
                                        @Field("groupId") String groupId,
                                        @Field("operate") String operate,
                                        @Field("invitee") String invitee,
                                        @Field("groupName") String groupName);

    /**
     * 获取群成员列表
     *
     * @param entId
     * @param options 查询参数
     * @return
     */
    @GET("space-{entId}/api2/groupusers/users")
    Observable<String> getGroupUsers(@Path("entId") String entId, @QueryMap HashMap<String, String> options);

    /**
     * 得到用户和组织的列表
     *
     * @param entId
     * @param options 查询参数
     * @return
     */
    @GET("space-{entId}/sapi/user/organization/webchat/getUserAndDepts")
    Observable<String> getUserAndDepts(@Path("entId") String entId, @QueryMap Map<String, String> options);

    /**
     * 检查群成员
     *
     * @param entId
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/groupusers/check")
    Observable<String> checkGroupUsers(@Path("entId") String entId, @Field("data") String data);

    /**
     * 新增群组
     *
     * @param entId
     * @param isNeedAssign
     * @param groupType
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/groupinfo/group")
    Observable<String> createGroup(@Path("entId") String entId, @Field("isNeedAssign") String isNeedAssign,
                                   @Field("groupType") String groupType, @Field("data") String data);

    /**
     * 在群内删除对应群成员
     *
     * @param entId
     * @param data
     * @return
     */
    @DELETE("space-{entId}/api2/groupusers/users")
    Observable<String> deleteGroupUsers(@Path("entId") String entId, @Query("data") String data);

    /**
     * 向群成员发送邀请函
     *
     * @param entId
     * @param sendId  邀请人的ImId
     * @param groupId 群id
     * @param name    邀请人姓名
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/groupusers/inviteCode")
    Observable<String> sendInviteCode(@Path("entId") String entId, @Field("sendId") String sendId,
                                      @Field("groupId") String groupId, @Field("sendName") String name);


    /**
     * 根据群id获取群信息
     *
     * @param groupId
     * @return
     */
    @GET("space-{entId}/api2/groupinfo/bygroupid")
    Observable<String> getGroupsById(@Path("entId") String entId, @Query("groupIds[0]") String groupId);

    /**
     * 查询群的二维码内容
     *
     * @param code 群的唯一编码
     * @return
     */
    @GET("space-{entId}/api2/groupusers/inviteCode")
    Observable<String> getInviteCode(@Path("entId") String entId, @Query("code") String code);

    /**
     * 生成群邀请码（分享群链接用）
     */
    @GET("space-{entId}/api2/groupusers/inviteCode")
    Observable<String> getInviteCode(@Path("entId") String entId, @Query("userId") String userId,
                                     @Query("groupId") String groupId, @Query("userName") String userName);

    /**
     * 添加群成员
     *
     * @param entId
     * @param data
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/groupusers/users")
    Observable<String> addGroupUsers(@Path("entId") String entId,
                                     @Field("data") String data);

    /**
     * 扫码群成员进群
     *
     * @param entId
     * @param data 扫码进群数据
     * @return
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/groupusers/scan")
    Observable<String> joinByScan(@Path("entId") String entId,
                                  @Field("data") String data);


}
