/*
 * Wraps the router so callers can open the global search page or get the search service by path
 * alone. The animated variant passes animResId as the enter transition and 0 as the exit
 * transition.
 */
package com.galveza.export.globalsearch;

import com.alibaba.android.arouter.launcher.ARouter;

public class GlobalSearchServiceUtil {
    public static void navigateGlobalSearchPage() {
        ARouter.getInstance().build(GlobalSearchRouterTable.PATH_PAGE_GLOBAL_SEARCH).navigation();
    }

    public static void navigateGlobalSearchPageWithAnim(int animResId) {
        ARouter.getInstance().build(GlobalSearchRouterTable.PATH_PAGE_GLOBAL_SEARCH).withTransition(animResId, 0).navigation();
    }

    public static IGlobalSearchService getGlobalSearchService() {
        // For a provider path the router's navigation returns the service object itself, so it is
        // cast to the service interface.
        return (IGlobalSearchService) ARouter.getInstance().build(GlobalSearchRouterTable.PATH_SERVICE_GLOBAL_SEARCH).navigation();
    }
}
