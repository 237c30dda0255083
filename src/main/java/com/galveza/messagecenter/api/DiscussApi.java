package com.galveza.messagecenter.api;

import h.a.r;

import java.util.Map;

import p.a0.d_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.s;
import p.a0.t;

public interface DiscussApi {

    /**
     * Both path placeholders must be non-empty for the URL to resolve.
     */
    @p.a0.b("space-{entId}/api/comments/msg/{appId}")
    r<String> deleteCommentsByApp(@s("entId") String entId,
                                  @s("appId") String appId);

    @f_2("space-{entId}/api2/discuss/config")
    r<String> getDiscussConfig(@s("entId") String entId,
                               @t("appId")String appId,
                               @t("appType")String appType);

// 获取应用详情信息
    @f_2("space-{entId}/api2/app/info/{appType}/{appId}/{instanceId}")
    r<String> getAppInfo(@s("entId") String entId, @s("appType") String appType, @s("appId") String appId, @s("instanceId") String instanceId);

    /**
     * Form-encoded POST; each map entry becomes one form field.
     */
    @e_2
    @o_2("space-{entId}/api2/discuss/msg")
    r<String> postDiscussMessage(@s("entId") String entId, @d_2 Map<String, String> discussMessage);

    /**
     * Lists comment messages for one app within a space.
     */
    @f_2("space-{entId}/api/comments/msg")
    r<String> getCommentsMessages(@s("entId") String entId,
                                  @t("appId") String appId);
}
