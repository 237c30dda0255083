/*
 * Builds ARouter requests for the main page and looks up the app-center jump service. Both
 * jumpToMainActivity overloads set "needCheckAppNotice" and add "extraInfo" only when it is
 * non-empty. The first navigates at once, while the second returns the Postcard so the caller
 * decides when to navigate.
 */
package com.galveza.export.router;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Router提供给第三方使用的桥服务
 */
public class RouterServiceUtil {

    /**
     * 进入主页的intent参数
     * true：刷新主页的各个tab上的数据
     */

    public static final String INTENT_EXTRA_RELOAD_MAIN_TAB_DATA = "reloadMainTabData";


    /**
     * 跳转到MainActivity页面。
     *
     * @param needCheckNotice
     * @param shortCutPath    快捷方式进来的path
     */
    public static void jumpToMainActivity(boolean needCheckNotice, String shortCutPath) {
        Postcard postcard = ARouter.getInstance().build(RouterTable.PATH_PAGE_MAIN)
                .withBoolean("needCheckAppNotice", needCheckNotice);
        // TextUtils.isEmpty is true for both null and "", so neither value adds an "extraInfo"
        // key.
        if (!TextUtils.isEmpty(shortCutPath)) {
            postcard.withString("extraInfo", shortCutPath);
        }
        postcard.navigation();
    }

    /**
     * 跳转到MainActivity页面, 但是不立即执行, 而是返回构造好的postcard.
     *
     * @param needCheckNotice
     * @param toScan
     * @param extraInfo       额外的参数, 比如h5跳转带过来的参数
     */
    public static Postcard jumpToMainActivity(boolean needCheckNotice, boolean toScan, String extraInfo) {
        // Nothing is launched here. The caller must call navigation() on the returned Postcard,
        // and can change it first.
        Postcard postcard = ARouter.getInstance()
                .build(RouterTable.PATH_PAGE_MAIN)
                .withBoolean("needCheckAppNotice", needCheckNotice)
                .withBoolean("toScan", toScan);
        if (!TextUtils.isEmpty(extraInfo)) {
            postcard.withString("extraInfo", extraInfo);
        }
        return postcard;
    }

    /**
     * 获取IAppCenterJumpService
     *
     * @return 可能为null。
     */
    public static IAppCenterJumpService getAppCenterJumpService() {
        // The implementation is resolved by route path at call time. Callers should check the
        // result for null before using it.
        return (IAppCenterJumpService) ARouter.getInstance().build(RouterTable.PATH_SERVICE_APP_CENTER_JUMP).navigation();
    }


}
