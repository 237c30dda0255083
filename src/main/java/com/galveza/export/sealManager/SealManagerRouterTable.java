package com.galveza.export.sealManager;

/**
 * Route paths for the seal management pages. Every page below is opened with a Bundle under the
 * key "data" by SealManagerServiceUtil.
 */
public interface SealManagerRouterTable {
    /**
     * 印章管理模块路由goup
     */
    String GROUP = "/sealManager";

    /**
     * 移动电子印章绑定页面(发现-印章-印章绑定)
     * 参数:
     * <p>
     * "isSeal" -> {@code boolean} true:公章; false:印章
     */
    String PATH_PAGE_SEAL_BIND = GROUP + "/SealBindActivity";

    /**
     * 移动电子印章解绑页面(发现-印章-电子印章)
     * 参数:
     * <p>
     * "isSeal" -> {@code boolean} true:公章; false:印章
     */
    String PATH_PAGE_SEAL_UNBIND = GROUP + "/SealUnbindActivity";

    /**
     * 印章用印页面(发现-印章-印章使用)
     * 参数:
     * <p>
     * "bindCreatorInfo" -> {@code string} 绑定人信息，格式: bindUserId、bingUserName、bindPostName、bindDeptName
     */
    String PATH_PAGE_SEAL_USE = GROUP + "/SealUseActivity";
}
