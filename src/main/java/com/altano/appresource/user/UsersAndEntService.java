/*
 * Retrofit declarations that return raw response bodies as strings, which the implementation class
 * parses. Two calls put the enterprise id into the path prefix, while the enterprise switch sends
 * it as a query parameter.
 */
package com.altano.appresource.user;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UsersAndEntService {
    @GET("space-{entId}/api2/user/trusters")
    Observable<String> getUsersAndEnt(@Path("entId") String entId);

    // 切换企业时调用
    @GET("sapi/sysuser/authing/switchEnt")
    Observable<String> switchEnt(@Query("enterpriseId") String enterpriseId);

    @FormUrlEncoded
    @POST("space-{entId}/my/switchUser")
    Observable<String> switchUsers(@Path("entId") String entId, @Field("user_id") String userId);
}
