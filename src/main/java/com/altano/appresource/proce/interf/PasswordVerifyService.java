/*
 * Retrofit endpoints that post JSON bodies to check a new password against enterprise rules and to
 * fetch those rules; both return raw strings.
 */
package com.altano.appresource.proce.interf;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PasswordVerifyService {

    @POST("sapi/sysuser/enterprise/customPwd/rule/checkPwd")
    Observable<String> checkPassword(@Body RequestBody body);

    @POST("sapi/sysuser/enterprise/customPwd/rule/query")
    Observable<String> fetchPasswordRules(@Body RequestBody body);
}
