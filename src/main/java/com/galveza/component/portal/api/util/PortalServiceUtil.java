/*
 * Opens the portal page through the router by its path string, passing the id and name as string
 * extras.
 */
package com.galveza.component.portal.api.util;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 门户的对外入口。
 */
public class PortalServiceUtil {

    /** 打开套件门户（/portal/portal），带门户 id 和名称 */
    public static void goPortal(String portalId, String portalName) {
        // Called without a context, so ARouter starts the page from its own context.
        ARouter.getInstance().build("/portal/portal")
                .withString("portalId", portalId)
                .withString("portalName", portalName)
                .navigation();
    }
}
