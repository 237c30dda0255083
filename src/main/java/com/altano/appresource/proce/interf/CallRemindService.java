/*
 * Retrofit endpoints used by CallRemindServiceImpl: one fetches a change record from a
 * caller-supplied URL, the other posts form fields to get call users.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface CallRemindService {

    @GET
    Observable<String> checkOrgChangeCode(@Url String url);

    @FormUrlEncoded
    @POST("api2/user/contacts/GetCallUsers")
    Observable<String> getCallUserByEntIds(@FieldMap Map<String, String> options);
}
