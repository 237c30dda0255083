/*
 * Static lookup of the biometric provider through ARouter by path; navigation returns an Object,
 * which is cast to IBiometricService.
 */
package com.galveza.component.login.api.util;

import com.galveza.component.login.api.IBiometricService;
import com.galveza.component.login.api.router.LoginRouterTable;

import com.alibaba.android.arouter.launcher.ARouter;

public class BiometricServiceUtil {

    public static IBiometricService getBiometricService(){
        return  (IBiometricService) ARouter.getInstance().build(LoginRouterTable.PATH_SERVICE_BIOMETRIC).navigation();
    }
}
