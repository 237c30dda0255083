/*
 * Router paths for the Lego page and its two services, all sharing the "/lego" group prefix.
 */
package com.galveza.export.lego;

public interface LegoMobileRouterTable {
    String GROUP = "/lego";

    String PATH_PAGE_LEGO_MOBILE = GROUP + "/legoMobileActivity";

    String PATH_SERVICE_LEGO_OFFLINE_RESOURCE = GROUP + "/LegoOfflineResource";

    String PATH_SERVICE_LEGO_MOBILE = GROUP + "/LegoMobileService";
}
