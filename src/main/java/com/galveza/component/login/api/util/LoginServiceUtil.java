/*
 * Static helpers reaching the login module through LoginRouterTable paths: one fetches the
 * ILoginService provider, two open pages.
 */
package com.galveza.component.login.api.util;

import com.galveza.component.login.api.ILoginService;
import com.galveza.component.login.api.router.LoginRouterTable;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 登录相关工具类
 */
public class LoginServiceUtil {

    public static ILoginService getLoginService() {
        return (ILoginService) ARouter.getInstance().build(LoginRouterTable.PATH_SERVICE_LOGIN).navigation();
    }

    /**
     * 去登陆页面
     */
    public static void goLogin(int target) {
        // The int goes out as an extra under the key "target", so the receiving side must use that
        // exact key.
        ARouter.getInstance().build(LoginRouterTable.PATH_LOGIN).withInt("target", target).navigation();
    }

    /**
     * 跳转注册账号页面
     */
    public static void navigateRegisterAccountPage() {
        ARouter.getInstance().build(LoginRouterTable.PATH_REGISTER).navigation();
    }
}
