/*
 * Retrofit endpoint that fetches one user's expand-fields data within a space and returns the raw
 * response body as a string.
 */
package com.galveza.component_ayprivate.impl;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ExpandFieldsApi {
    @GET("space-{entId}/api2/user/expandfields/data/{userId}")
    Observable<String> getExpandFieldsData(
            @Path("entId") String entId,
            @Path("userId") String userId
    );
}
