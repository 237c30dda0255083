/*
 * Route paths for the sign-in module, under the "/sign" group.
 */
package com.galveza.export.sign;

public interface SignRouterTable {
    String signTag = "/sign";

    /**
     * 签到页面
     */
    String aYCameraSignActivityPath = signTag + "/AYCameraSignActivity";
}
