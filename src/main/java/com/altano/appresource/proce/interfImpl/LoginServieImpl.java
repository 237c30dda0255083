/*
 * Sends the logout request and passes the body unchanged to a default AyResponseCallback, so the
 * result is never inspected.
 */
package com.altano.appresource.proce.interfImpl;

import com.altano.appresource.proce.interf.LoginService;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;

import io.reactivex.functions.Function;

public class LoginServieImpl {

    public static void logout() {
        // An identity mapping: Rx.req takes a function, and this one returns the body as is.
        Rx.req(RetrofitManager.create(LoginService.class).logout(), new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return s;
            }
        }).subscribe(new AyResponseCallback<>());
    }
}
