package com.altano.base.auth;

import h.a.r;

import java.util.Map;

import m.h0;

import p.a0.a;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.s;
import p.a0.t;
import p.a0.u;

/**
 * 授权接口地址
 * <p>
 * 请注意每个接口的访问地址
 */

public interface OauthService {

    /**
     * 获取是否执行授权
     */
    @o_2("/sapi/sysuser/oauth/mobileThirdOauth")
    r<String> requestMobileThirdOauth(@a h0 body);


    /**
     * 根据open_id获取用户id
     */
    @f_2("/sapi/sysuser/oauth/getUIdByOpenId")
    r<String> getUIdByOpenId(@u Map<String, String> params);

    /**
     * 根据联系方式获取用户的信息
     */
    @f_2("/sapi/user/entuser/contactInfo")
    r<String> otherUserInfo(@t("contact") String contact);

    /**
     * 根据联系方式获取指定空间下用户的信息
     */
    @f_2("/sapce-{spaceId}/sapi/user/entuser/contactInfo")
    r<String> otherUserInfo(@s("spaceId") String spaceId, @t("contact") String contact);

}
