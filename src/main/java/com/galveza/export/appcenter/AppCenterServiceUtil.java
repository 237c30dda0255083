package com.galveza.export.appcenter;

import f.a.a.a.d.a;

public class AppCenterServiceUtil {

    /**
     * Each call looks up the provider through ARouter by its path.
     */
    public static IAppCenterApiService getAppCenterApiService(){
        return (IAppCenterApiService) a.c().a(AppCenterTable.appCenterApiServicePath).navigation();
    }

    public static IAppConfigManagerService getAppConfigManagerService(){
        return (IAppConfigManagerService) a.c().a(AppCenterTable.appConfigServicePath).navigation();

    }

    public static void navigateToAppCenter(){
        // Opens the app center screen; the navigation call has no context and no result.
        a.c().a(AppCenterTable.appCenterActivityPath).navigation();
    }

    public static void navigateToAppMarket(){
        a.c().a(AppCenterTable.appMarketActivityPath).navigation();
    }

}
