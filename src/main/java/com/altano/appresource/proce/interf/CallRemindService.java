package com.altano.appresource.proce.interf;

import h.a.r;

import java.util.Map;

import p.a0.d_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.y;

public interface CallRemindService {

    /**
     * There is no fixed path here. The caller passes the whole relative url, for example the org
     * change record path.
     */
    @f_2
    r<String> checkOrgChangeCode(@y String url);

    /**
     * The entIds entry in this map holds a JSON array serialized as a string.
     */
    @e_2
    @o_2("api2/user/contacts/GetCallUsers")
    r<String> getCallUserByEntIds(@d_2 Map<String, String> options);
}
