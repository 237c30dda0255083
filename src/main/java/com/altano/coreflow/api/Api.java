/*
 * Declares a Retrofit interface with two GET calls. Each call puts the enterprise id into the
 * space-{entId} path segment, sends the query map as given and returns the raw response body as a
 * String.
 */
package com.altano.coreflow.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface Api {
    @GET("space-{entId}/api2/view/data/information/label/isMobile/android")
    Observable<String> getInfoList(@Path("entId") String entId, @QueryMap Map<String, String> params);


    @GET("space-{entId}/api2/view/data/workflow")
    Observable<String> getFlowList(@Path("entId") String entId, @QueryMap Map<String, String> params);
}
