package com.altano.appresource.proce.interf;

import h.a.r;

import p.a0.f_2;

public interface LoginService {

    /**
     * LoginServieImpl passes the reply through unchanged and ignores it.
     */
    @f_2("api2/user/loginout")
    r<String> logout();
}
