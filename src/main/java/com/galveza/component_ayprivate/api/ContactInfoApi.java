/*
 * Declares one Retrofit GET call: entId fills the path segment, contact becomes a query parameter,
 * and each response is emitted as a String.
 */
package com.galveza.component_ayprivate.api;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContactInfoApi {

    //获取联系人信息
    @GET("space-{entId}/sapi/user/entuser/contactInfo")
    Observable<String> otherUserInfo(@Path("entId") String entId, @Query("contact") String contact);
}
