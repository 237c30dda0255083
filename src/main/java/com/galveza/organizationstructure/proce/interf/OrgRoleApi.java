/*
 * Retrofit endpoints for role groups; each puts the enterprise id in the space-{entId} path prefix
 * and returns the raw response body as an Observable<String>.
 */
package com.galveza.organizationstructure.proce.interf;

import com.altano.appresource.config.BaseInfo;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * In getRoleCategories, Retrofit repeats the roleGroupIds[] query key once for each list element,
 * so an empty list sends no ids.
 */
public interface OrgRoleApi {

    //职位组的成员
    @GET("space-{entId}/" + BaseInfo.ROLES_BY_GROUP)
    Observable<String> getRoleUsers(@Path("entId") String entId, @Query("groupId") String groupId, @Query("page") int page, @Query("pageSize") int pageSize);

    //职位组群搜索
    @GET("space-{entId}/" + BaseInfo.ROLE_GROUP_BY_SEARCH)
    Observable<String> searchRolesByText(@Path("entId") String entId, @Query("field") String field, @Query("keyword") String keyword);

    //职位组群分类
    @GET("space-{entId}/" + BaseInfo.ROLE_GROUP_CATEGORY_LIST)
    Observable<String> getRoleCategories(@Path("entId") String entId, @Query("roleGroupIds[]") List<String> roleGroupIds);
}
