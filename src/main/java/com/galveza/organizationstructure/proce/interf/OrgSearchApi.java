/*
 * Retrofit endpoints for colleague, group chat, contact and role group search, and for the org
 * tree. Each returns the raw response body as an Observable<String> for the caller to parse. All
 * of them except getAllUserWithOrg put the enterprise id in the space-{entId} path.
 */
package com.galveza.organizationstructure.proce.interf;

import com.altano.appresource.config.BaseInfo;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * searchColleaguesWithGroup is form-encoded: filter and showFunction become fields, and each
 * option map entry becomes its own field, converted to text. searchColleagues and searchContacts
 * post a RequestBody that the caller builds, so the caller chooses the content type. The paging
 * pair is start then perPage in searchGroupChats, and the reverse in searchRoleGroups.
 */
public interface OrgSearchApi {

    //组织架构--获取当前企业用户列表和组织列表
    @GET
    Observable<String> getAllUserWithOrg(@Url String url);

    //同事--搜索人员、群组、功能和部门
    @FormUrlEncoded
    @POST("space-{entId}/" + BaseInfo.REQ_COLLEAGUE_SEARCH_DATA)
    Observable<String> searchColleaguesWithGroup(@Path("entId") String entId, @Field("filter") String filter, @FieldMap Map<String, Object> option, @Field("showFunction") boolean showFunction);

    //搜索人员及组织树
    @POST("space-{entId}/" + BaseInfo.NEW_CONTACT_SEARCH)
    Observable<String> searchColleagues(@Path("entId") String entId, @Body RequestBody body);

    //同事--组织架构--获取人员和部门
    @GET("space-{entId}/" + BaseInfo.NEW_ORG_LIST)
    Observable<String> getContactNewOrgData(@Path("entId") String entId, @QueryMap Map<String, String> params);

    //群--模糊搜索群
    @GET("space-{entId}/" + BaseInfo.CONTACT_SEARCH_GROUP)
    Observable<String> searchGroupChats(@Path("entId") String entId, @Query("type") String type, @Query("keyword") String keyword, @Query("start") int start, @Query("perPage") int perPage);

    //应用联系人
    @POST("space-{entId}/" + BaseInfo.APP_CONTACTS)
    Observable<String> searchContacts(@Path("entId") String entId, @Body RequestBody body);

    //职位组群搜索
    @GET("space-{entId}/" + BaseInfo.ROLE_GROUP_BY_SEARCH)
    Observable<String> searchRoleGroups(@Path("entId") String entId, @Query("keyword") String keyword, @Query("perPage") int perPage, @Query("start") int start);
}
