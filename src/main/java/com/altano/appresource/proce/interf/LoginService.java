/*
 * Retrofit endpoint that sends the logout request and returns the raw body.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface LoginService {

    @GET("api2/user/loginout")
    Observable<String> logout();
}
