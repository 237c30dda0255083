/*
 * Retrofit declarations for user info within a space: a given user's info, the coterie entrance
 * with its type fixed in the path's query string, and a sex/email lookup that takes userId as a
 * query parameter. Each returns the raw body.
 */
package com.galveza.component_ayprivate.impl;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserInfoApi {
    @GET("space-{entId}/api2/user/info/appoint/{userId}")
    Observable<String> getAppointUserInfo(
            @Path("entId") String entId,
            @Path("userId") String userId
    );

    @GET("space-{entId}/api2/user/entrance?type=coterie")
    Observable<String> getCoterieEntrance(
            @Path("entId") String entId
    );

    @GET("space-{entId}/api2/chatuser/sexemail")
    Observable<String> getSexEmail(
            @Path("entId") String entId,
            @Query("userId") String userId
    );
}
