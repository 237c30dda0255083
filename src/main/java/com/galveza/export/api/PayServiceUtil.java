/*
 * Builds the PayTable.payService route with ARouter, navigates it, and casts the returned object
 * to IPayService.
 */
package com.galveza.export.api;

import com.alibaba.android.arouter.launcher.ARouter;

public class PayServiceUtil {

    public static IPayService getService(){
        return (IPayService) ARouter.getInstance().build(PayTable.payService).navigation();
    }
}
