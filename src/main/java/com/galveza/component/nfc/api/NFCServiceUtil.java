/*
 * ARouter helpers for the NFC module: one fetches the INFCService provider, the other builds a
 * Postcard for the NFC page.
 */
package com.galveza.component.nfc.api;

import com.alibaba.android.arouter.facade.Postcard;

import com.alibaba.android.arouter.launcher.ARouter;

public class NFCServiceUtil {

    /**
     * 获取NFC服务
     *
     * @return INFCService
     */
    public static INFCService getNFCService( ){
        return (INFCService) ARouter.getInstance().build(NFCRouuterTable.PATH_SERVICE_NFC).navigation();
    }

    /**
     * 前往NFC页面
     * @return Postcard
     */
    public static Postcard goNFC(String mode) {
        // Returns the Postcard without calling navigation, so the caller must navigate it and may
        // add more extras first.
        return ARouter.getInstance().build(NFCRouuterTable.PATH_NFC).withString("mode", mode);
    }
}
