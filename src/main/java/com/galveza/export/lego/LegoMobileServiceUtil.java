/*
 * Looks up the two Lego services by their router paths and casts the object the router returns to
 * each service interface.
 */
package com.galveza.export.lego;

import com.alibaba.android.arouter.launcher.ARouter;

public class LegoMobileServiceUtil {

    public static ILegoMobileService getLegoMobileService() {
        return (ILegoMobileService) ARouter.getInstance().build(LegoMobileRouterTable.PATH_SERVICE_LEGO_MOBILE).navigation();
    }

    public static ILegoOfflineResourceService getLegoOfflineResourceService() {
        return (ILegoOfflineResourceService) ARouter.getInstance().build(LegoMobileRouterTable.PATH_SERVICE_LEGO_OFFLINE_RESOURCE).navigation();
    }
}
