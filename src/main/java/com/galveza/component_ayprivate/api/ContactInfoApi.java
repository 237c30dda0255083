package com.galveza.component_ayprivate.api;

import h.a.r;

import p.a0.f_2;
import p.a0.s;
import p.a0.t;

public interface ContactInfoApi {

    //获取联系人信息
    @f_2("space-{entId}/sapi/user/entuser/contactInfo")
    r<String> otherUserInfo(@s("entId") String entId, @t("contact") String contact);
}
