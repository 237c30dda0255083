package com.altano.appresource.user;

import h.a.r;

import p.a0.c_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.s;
import p.a0.t;

/**
 * Each call returns an r of the raw response body; the mapping and status checks happen in
 * UsersAndEntServieImpl.
 */
public interface UsersAndEntService {
    @f_2("space-{entId}/api2/user/trusters")
    r<String> getUsersAndEnt(@s("entId") String entId);

    // 切换企业时调用
    @f_2("sapi/sysuser/authing/switchEnt")
    r<String> switchEnt(@t("enterpriseId") String enterpriseId);

    /**
     * Form-encoded POST: user_id is sent as a form field, while entId fills the path.
     */
    @e_2
    @o_2("space-{entId}/my/switchUser")
    r<String> switchUsers(@s("entId") String entId, @c_2("user_id") String userId);
}
