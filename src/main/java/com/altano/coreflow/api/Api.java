package com.altano.coreflow.api;

import h.a.r;

import java.util.Map;

import p.a0.f_2;
import p.a0.s;
import p.a0.u;

/**
 * Path templates here must match ApiConfig.GET_INFO_LIST and GET_FLOW_LIST; entId fills the space
 * prefix and params become query pairs.
 */
public interface Api {
    @f_2("space-{entId}/api2/view/data/information/label/isMobile/android")
    r<String> getInfoList(@s("entId") String entId, @u Map<String, String> params);


    @f_2("space-{entId}/api2/view/data/workflow")
    r<String> getFlowList(@s("entId") String entId, @u Map<String, String> params);
}
