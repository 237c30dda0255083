package com.galveza.export.router;

/**
 * Router模块提供的路由接口
 */
public interface RouterTable {
    /**
     * 主页面module分组.
     */
    String PATH_GROUP_ROUTER = "/router";

    /**
     * 主页面路由.
     */
    String PATH_PAGE_MAIN = "/anyuan_android/MainActivity";


    /**
     * 换肤主页面路由.
     */
    String PATH_PAGE_THEME_MAIN = "/anyuan_android/ThemeActivity";

    /**
     * 大平台特殊的Service.
     */
    String PATH_SERVICE_APP_CENTER_JUMP = PATH_GROUP_ROUTER + "/api/appcenterjump";
}
