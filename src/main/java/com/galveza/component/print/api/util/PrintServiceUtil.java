/*
 * Looks up the print service by its interface through ARouter, so callers do not depend on the
 * class that implements it.
 */
package com.galveza.component.print.api.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.component.print.api.IPrintService;

public class PrintServiceUtil {

    /** The print service the router knows; null when no print component is in the build. */
    public static IPrintService getPrintService() {
        // A lookup by type returns whichever registered provider implements IPrintService.
        return ARouter.getInstance().navigation(IPrintService.class);
    }
}
