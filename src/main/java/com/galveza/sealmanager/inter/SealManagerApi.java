/*
 * Retrofit service interface: each method maps to one HTTP call under a space-{entId} path and
 * emits the raw response body as a String through an RxJava Observable.
 */
package com.galveza.sealmanager.inter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SealManagerApi {
    @POST("space-{entId}/sapi/designer/dataflow")
    Observable<String> createDataflow(@Path("entId") String entId, @Body RequestBody body);

    @POST("space-{entId}/sapi/designer/dataflow/list?platform=mobile")
    Observable<String> listDataflow(@Path("entId") String entId, @Body RequestBody body);

    /**
     * The fields map is added as query parameters on the PUT; this call has no request body.
     */
    @PUT("space-{entId}/api2/workflow/instance_node_datacenter/{workflowId}/{instanceId}/{nodeId}")
    Observable<String> updateInstanceNode(@Path("entId") String entId, @Path("workflowId") String workflowId, @Path("instanceId") String instanceId,
                                 @Path("nodeId") String nodeId, @QueryMap Map<String, String> fields);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "space-{entId}/napi/form/information", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    Observable<String> deleteFormInfo(@Path("entId") String entId, @Field("tableId") String tableId, @Field("appId") String appId,
                             @Field("recordId") String recordId);
}
