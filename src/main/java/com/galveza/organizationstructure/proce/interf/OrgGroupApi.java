/*
 * Declares Retrofit endpoints for department names, user groups, org member trees and the users of
 * a group. Every call returns the raw response body as an Observable<String>, so each caller
 * parses the JSON itself. Nothing is sent until that Observable is subscribed.
 */
package com.galveza.organizationstructure.proce.interf;

import com.altano.appresource.config.BaseInfo;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface OrgGroupApi {

    //同事--组织架构--部门或群组的名称
    @GET
    Observable<String> getDepartmentName(@Url String url, @QueryMap Map<String, String> params);

    //移动端获取群组(用户组)列表
    @GET("space-{entId}/" + BaseInfo.GET_USER_GROUP)
    Observable<String> getGroupLists(@Path("entId") String entId);

    //职位--以部门职位为入口获取树结构
    @FormUrlEncoded
    @POST
    Observable<String> getOrgMemberList(@Url String url, @Field("checkable") String checkable);

    //根据群组id获取用户
    @GET(BaseInfo.GET_USER_BY_GROUP_ID)
    Observable<String> getUserIdsByGroupId(@Query("groupId") String groupId, @Query("keyword") String keyword);
}
