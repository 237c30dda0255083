package com.galveza.sealmanager.inter;

import h.a.r;

import java.util.Map;

import m.h0;

import p.a0.c_2;
import p.a0.e_2;
import p.a0.h_2;
import p.a0.k_2;
import p.a0.o_2;
import p.a0.p_2;
import p.a0.s;
import p.a0.u;

/**
 * Each call returns an observable of the raw response body as a String; paths are relative, so a
 * base URL must come from the client that builds this interface.
 */
public interface SealManagerApi {
    @o_2("space-{entId}/sapi/designer/dataflow")
    r<String> createDataflow(@s("entId") String entId, @p.a0.a h0 body);

    @o_2("space-{entId}/sapi/designer/dataflow/list?platform=mobile")
    r<String> listDataflow(@s("entId") String entId, @p.a0.a h0 body);

    @p_2("space-{entId}/api2/workflow/instance_node_datacenter/{workflowId}/{instanceId}/{nodeId}")
    r<String> updateInstanceNode(@s("entId") String entId, @s("workflowId") String workflowId, @s("instanceId") String instanceId,
                                 @s("nodeId") String nodeId, @u Map<String, String> fields);

    /**
     * Sends a DELETE with a form-encoded body; the explicit method annotation with hasBody is
     * needed because a plain DELETE annotation does not allow form fields.
     */
    @e_2
    @h_2(method = "DELETE", path = "space-{entId}/napi/form/information", hasBody = true)
    @k_2("Content-Type:application/x-www-form-urlencoded")
    r<String> deleteFormInfo(@s("entId") String entId, @c_2("tableId") String tableId, @c_2("appId") String appId,
                             @c_2("recordId") String recordId);
}
