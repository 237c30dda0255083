package com.galveza.appcenter.proce.interf;

import h.a.r;

import m.h0;

import p.a0.a;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.s;

public interface AppCenterService {

    /**
     * Error codes handed to IParseAppConfigListener.onFail; 101 is used when the config JSON
     * yields no entries.
     */
    int REQ_ALL_APP_CONFIG_EMPTY_ERROR = 100;
    int REQ_ALL_APP_CONFIG_DATA_ERROR = 101;

    /**
     * Relative path without the space prefix; getAllAppConfig below uses it joined to
     * "space-{entId}/".
     */
    String REQ_ALL_APP_CONFIG = "napi/appcenter/mobileList/new";
    String RER_APP_COLLECTION = "sapi/designer/collection";

    @f_2("space-{entId}/napi/appcenter/mobileList/new")
    r<String> getAllAppConfig(@s("entId") String entId);

    @f_2("space-{entId}/api2/appcenter/mobileList/new")
    r<String> getAppCenterList(@s("entId") String entId);

    @o_2("space-{entId}/sapi/designer/collection")
    r<String> getAppCollection(@s("entId") String entId, @a h0 body);

    @f_2("space-{entId}/api2/appcenter/mobileList/search/{text}")
    r<String> getSearchApp(@s("entId") String entId, @s("text") String value);

}
