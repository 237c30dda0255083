/*
 * Declares the Retrofit endpoints of the app center. Each call puts entId into a "space-{entId}"
 * path prefix and emits the raw response body as a String through an RxJava Observable, leaving
 * parsing to callers.
 */
package com.galveza.appcenter.proce.interf;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AppCenterService {

    /**
     * Error codes handed to parse listeners; AppConfigManagerServiceImpl reports 101 when the
     * parsed config comes out empty.
     */
    int REQ_ALL_APP_CONFIG_EMPTY_ERROR = 100;
    int REQ_ALL_APP_CONFIG_DATA_ERROR = 101;

    String REQ_ALL_APP_CONFIG = "napi/appcenter/mobileList/new";
    String RER_APP_COLLECTION = "sapi/designer/collection";

    @GET("space-{entId}/napi/appcenter/mobileList/new")
    Observable<String> getAllAppConfig(@Path("entId") String entId);

    @GET("space-{entId}/api2/appcenter/mobileList/new")
    Observable<String> getAppCenterList(@Path("entId") String entId);

    @POST("space-{entId}/sapi/designer/collection")
    Observable<String> getAppCollection(@Path("entId") String entId, @Body RequestBody body);

    @GET("space-{entId}/api2/appcenter/mobileList/search/{text}")
    Observable<String> getSearchApp(@Path("entId") String entId, @Path("text") String value);

}
