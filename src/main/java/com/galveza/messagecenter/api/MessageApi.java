package com.galveza.messagecenter.api;

import h.a.r;

import m.h0;

import p.a0.c_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.h_2;
import p.a0.k_2;
import p.a0.o_2;
import p.a0.p_2;
import p.a0.s;
import p.a0.t;

public interface MessageApi {

    /**
     * Paths without the space prefix are resolved against the client's base URL alone; every
     * method returns the raw response body as a String for a mapper to check.
     */
    @f_2("napi/global/get")
    r<String> getGlobalConfig();

    @f_2("space-{entId}/api2/message/count")
    r<String> getMessageCount(@s("entId") String entId);

    /**
     * Filter values go out as bracketed query keys, here condition[created_time], which the server
     * reads as a nested condition map.
     */
    @f_2("space-{entId}/api2/message/systemlists")
    r<String> getSystemMessageList(@s("entId") String entId,
                                   @t("page") int page,
                                   @t("limit") int limit,
                                   @t("condition[created_time]") String created);

    @f_2("space-{entId}/api2/chatuser/infobyimid")
    r<String> getChatUserInfoByImId(@s("entId") String entId, @t("imuserId") String imuserId);

    @f_2("space-{entId}/api2/message/systeminfo")
    r<String> getSystemInfo(@s("entId") String entId,
                            @t("sysId") String sysId,
                            @t("condition[0]") String condition);

    /**
     * Form-encoded POST; entId travels as a field here rather than in the path.
     */
    @e_2
    @o_2("api2/message/subscribe")
    r<String> subscribeSystem(@c_2("appId") String appId,
                              @c_2("sysId") String sysId,
                              @c_2("action") String action,
                              @c_2("entId") String entId);

    /**
     * limit and start are sent as strings, and conditions carries a JSON object serialized by the
     * caller.
     */
    @f_2("api2/message/lists")
    r<String> getMessageLists(@t("from") String from,
                              @t("systemId") String systemId,
                              @t("limit") String limit,
                              @t("start") String start,
                              @t("conditions") String tabType);

    /**
     * The body is already JSON, so the headers pin both request and response types to JSON.
     */
    @k_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2("space-{entId}/api2/message/systeminfo/sys")
    r<String> updateSystemInfo(@s("entId") String entId, @p.a0.a h0 body);


    /**
     * DELETE with a body needs an explicit method declaration and hasBody set, because the plain
     * delete form carries no body.
     */
    @h_2(method = "DELETE", path = "api2/message/lists", hasBody = true)
    r<String> deleteMessages(@p.a0.a h0 list);

    /**
     * This delete sends its filters as query parameters instead of a body.
     */
    @p.a0.b("space-{entId}/api2/message/lists")
    r<String> deleteMessagesFromSystem(@s("entId") String entId,
                                       @t("from") String myEntResId,
                                       @t("systemId") String systemId);

    @k_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2("space-{entId}/api2/message/systeminfo/appNoticeType")
    r<String> updateAppNoticeType(@s("entId") String entId, @p.a0.a h0 mRequestBody);

    @k_2({"Content-Type: application/json", "Accept: application/json"})
    @o_2("space-{entId}/api2/message/systeminfo/noticeType")
    r<String> updateNoticeType(@s("entId") String entId, @p.a0.a h0 mRequestBody);

    @p_2("api2/message/lists")
    r<String> updateMessageLists(@p.a0.a h0 body);

}
