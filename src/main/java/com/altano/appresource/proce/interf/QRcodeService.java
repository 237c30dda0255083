package com.altano.appresource.proce.interf;

import h.a.r;

import m.h0;

import p.a0.a;
import p.a0.c_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.k_2;
import p.a0.o_2;
import p.a0.p_2;
import p.a0.s;
import p.a0.t;
import p.a0.y;

/**
 * @desc 二维码模块接口
 */
public interface QRcodeService {

    /**
     * This call and submit send the same header and the same uuid field.
     */
    @e_2
    @p_2("sapi/sysuser/oauth/scanlogin/uuid")
    @k_2("qy-ctl-version: beta")
    r<String> getQRcode(@c_2("uuid") String uuid);

    @e_2
    @o_2("sapi/sysuser/scanlogin/confirm")
    @k_2("qy-ctl-version: beta")
    r<String> submit(@c_2("uuid") String uuid);

    @f_2("space-{entId}/api/datacenter/table/simpleSchema/{tableId}")
    r<String> getQRcodeFields(@s("entId") String entId, @s("tableId") String tableId);


    /**
     * 获取字段（字段 状态）
     */
    @o_2("space-{entId}/api/form/fieldStatus")
    r<String> getFieldsValue(@s("entId") String entId, @a h0 body);

    /**
     * This call shares its query key with getNewLongQRCode; only the path differs.
     */
    @f_2("space-{entId}/api2/widget/shorturl")
    r<String> getOldLongQRCode(@s("entId") String entId,@t("short")String url);


    @f_2("space-{entId}/api2/widget/sysshorturl")
    r<String> getNewLongQRCode(@s("entId") String entId,@t("short")String url);

    /**
     * This uses the same path as getNewLongQRCode, but it sends the long url and a type as fields.
     */
    @e_2
    @o_2("space-{entId}/api2/widget/sysshorturl")
    r<String> getShortQRCode(@s("entId") String entId, @c_2("long") String longUrl, @c_2("type") String type);

    @f_2("space-{entId}/api2/qrcodes/config")
    r<String> getQRCodeConfig(@s("entId") String entId, @t("module") String module, @t("appId") String appId);

    /**
     * There is no fixed path; the caller supplies the full url, as with getAppInfoByQrcode.
     */
    @f_2
    r<String> getInfoByQrcode(@y String url);

    @f_2
    r<String> getAppInfoByQrcode(@y String url);
}
