/*
 * Router paths for the global search page and service, each formed by prefixing the shared group
 * path.
 */
package com.galveza.export.globalsearch;

public interface GlobalSearchRouterTable {
    String PATH_GROUP_GLOBAL_SEARCH = "/global_search";

    String PATH_PAGE_GLOBAL_SEARCH = PATH_GROUP_GLOBAL_SEARCH + "/WorkBenchSearchWorkActivity";

    String PATH_SERVICE_GLOBAL_SEARCH = PATH_GROUP_GLOBAL_SEARCH + "/api/globalSearchService";
}
