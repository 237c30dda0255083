package com.galveza.component.login.api.util;

import com.galveza.component.login.api.IBiometricService;
import com.galveza.component.login.api.router.LoginRouterTable;

import f.a.a.a.d.a;

public class BiometricServiceUtil {

    /**
     * Casts the routed provider to IBiometricService; returns null when nothing is registered at
     * the path.
     */
    public static IBiometricService getBiometricService(){
        return  (IBiometricService) a.c().a(LoginRouterTable.PATH_SERVICE_BIOMETRIC).navigation();
    }
}
