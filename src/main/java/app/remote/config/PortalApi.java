package app.remote.config;

import h.a.r;

import java.util.Map;

import m.h0;

import p.a0.a;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.s;
import p.a0.u;

/**
 * Endpoints are relative to the Retrofit base URL, except the navigation one, which is scoped by
 * enterprise id.
 */
public interface PortalApi {
    @f_2("space-{entId}/api2/portal/navigation?type=config")
    r<String> getNavigationConfig(@s("entId") String entId);

    @o_2("sapi/sysuser/enterprise/customPwd/rule/userPwdForceModifyCheck")
    r<String> checkPwdForceModify(@a h0 body);

    @f_2("sapi/qpaas/login/config")
    r<String> getLoginConfig(@u Map<String, String> params);
}
