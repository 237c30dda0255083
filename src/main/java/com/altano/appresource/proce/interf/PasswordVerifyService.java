package com.altano.appresource.proce.interf;

import h.a.r;

import m.h0;

import p.a0.a;
import p.a0.o_2;

public interface PasswordVerifyService {

    /**
     * The body must carry the RSA-encrypted newPwd built in PasswordVerifyServiceImpl.
     */
    @o_2("sapi/sysuser/enterprise/customPwd/rule/checkPwd")
    r<String> checkPassword(@a h0 body);

    @o_2("sapi/sysuser/enterprise/customPwd/rule/query")
    r<String> fetchPasswordRules(@a h0 body);
}
