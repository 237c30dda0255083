package com.galveza.export.lego;

import f.a.a.a.d.a;

public class LegoMobileServiceUtil {

    /**
     * Casts the route result to the mobile service interface.
     */
    public static ILegoMobileService getLegoMobileService() {
        return (ILegoMobileService) a.c().a(LegoMobileRouterTable.PATH_SERVICE_LEGO_MOBILE).navigation();
    }

    /**
     * Casts the route result to the offline resource interface.
     */
    public static ILegoOfflineResourceService getLegoOfflineResourceService() {
        return (ILegoOfflineResourceService) a.c().a(LegoMobileRouterTable.PATH_SERVICE_LEGO_OFFLINE_RESOURCE).navigation();
    }
}
