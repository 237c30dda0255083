package com.galveza.export.api;

import f.a.a.a.d.a;

public class PayServiceUtil {

    public static IPayService getService(){
        // Looks up the provider at the pay service path; the cast fails if that route is bound to
        // another type.
        return (IPayService) a.c().a(PayTable.payService).navigation();
    }
}
