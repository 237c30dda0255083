package com.altano.appresource.proce.interf;

import h.a.r;

import m.h0;

import p.a0.a;
import p.a0.f_2;
import p.a0.k_2;
import p.a0.o_2;
import p.a0.p_2;
import p.a0.s;
import p.a0.t;

/**
 * @desc im网络请求
 */

public interface ImService {

    /**
     * The caller builds the body, and the reply comes back as an unparsed string.
     */
    @p_2("api2/message/lists")
    r<String> readServiceNoticeMsg(@a h0 body);

    @f_2("api2/chatuser/infobyuserid")
    r<String> getImUserinfo(@t("userId") String userId);

    /**
     * The JSON headers are fixed on this call, so the body must be JSON.
     */
    @k_2({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @o_2("space-{entId}/api2/chatsend/file")
    r<String> detailFile2Chat(@s("entId") String entId, @a h0 body);

    @k_2({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @o_2("space-{entId}/api2/chatsend/appurl")
    r<String> appCard2Chat(@s("entId") String entId, @a h0 body);

    /**
     * 根据附件id获取sourceId
     */
    @f_2("space-{entId}/napi/form/attach/office")
    r<String> getFileFid(@s("entId") String entId, @t("document") String document);

    /**
     * Unlike most calls in this service, this one is not scoped by entId.
     */
    @f_2("api/filepreview/types")
    r<String> getFilePreviewTypes();

    /**
     * 发起投票
     */
    @k_2({
            "Content-Type: application/json",
            "Accept: application/json",
    })
    @o_2("space-{entId}/api2/group/surveydetails")
    r<String> postVote(@s("entId") String entId,@a h0 body);
}
