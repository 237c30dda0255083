/*
 * Static entry points into the app-center module that resolve everything through ARouter using
 * AppCenterTable paths. The two service getters cast what navigation() returns, so a path bound to
 * another type throws ClassCastException at the call. The navigate methods open the two activity
 * routes and return nothing.
 */
package com.galveza.export.appcenter;

import com.alibaba.android.arouter.launcher.ARouter;

public class AppCenterServiceUtil {

    public static IAppCenterApiService getAppCenterApiService(){
        return (IAppCenterApiService) ARouter.getInstance().build(AppCenterTable.appCenterApiServicePath).navigation();
    }

    public static IAppConfigManagerService getAppConfigManagerService(){
        return (IAppConfigManagerService) ARouter.getInstance().build(AppCenterTable.appConfigServicePath).navigation();

    }

    public static void navigateToAppCenter(){
        ARouter.getInstance().build(AppCenterTable.appCenterActivityPath).navigation();
    }

    public static void navigateToAppMarket(){
        ARouter.getInstance().build(AppCenterTable.appMarketActivityPath).navigation();
    }

}
