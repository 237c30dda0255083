/*
 * Declares Retrofit endpoints for UI and form configuration, data center fields and data sources,
 * record history and data flow records. Each relative URL starts with a space-{entId} prefix that
 * selects the enterprise. Every method returns an Observable of the raw response body as a String,
 * so a parser is mapped over it to check the status and extract the result. Path parameters fill
 * the braces, Query and QueryMap add query-string pairs, and the one POST sends form-encoded
 * fields.
 */
package com.altano.coreflow.proce;

import io.reactivex.Observable;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CoreFlowApi {
    /**
     * The path matches NetApi.UIENGINE_CONFIG under the space prefix. The last argument is sent as
     * the use query key.
     */
    @GET("space-{entId}/api2/uiengine/newconfig/{appType}/{appId}")
    Observable<String> getUIEngineConfig(@Path("entId") String entId,
                                    @Path("appType") String appType,
                                    @Path("appId") String appId,
                                    @Query("use") String params);


    /**
     * This path uses the api prefix, not api2. Retrofit rejects a null value for any Path
     * parameter, so version and tableId are required.
     */
    @GET("space-{entId}/api/form/appsetting/config/{appType}/{appId}/{version}/{tableId}")
    Observable<String> getFormAppSetting(@Path("entId") String enterpriseId,
                                    @Path("appType") String appType,
                                    @Path("appId") String appId,
                                    @Path("version") String versionId,
                                    @Path("tableId") String tableId);

    /**
     * 获取动态数据
     */
    @GET("space-{entId}/api2/datacenter/field")
    Observable<String> getRichtextStorage(@Path("entId") String enterpriseId,
                                     @Query("fields") String ids);

    /**
     * @param url 请求地址
     */
    @GET
    Observable<String> getUrlResponse(@Url String url,
                                 @Query("ismobile") String isMobile,
                                 @Query("real_handler") String real_handle);

    /**
     * Each map entry becomes one query pair, and Retrofit rejects null keys or values in a
     * QueryMap.
     */
    @GET("space-{entId}/api2/datacenter/attach_datasource/getLocalSource")
    Observable<String> getLocalDatasource(@Path("entId") String entId,
                                     @QueryMap() Map<String, String> params);

    /**
     * 流程历史
     */
    @GET("space-{entId}/api2/history/history/{appType}/{appId}/{instanceId}")
    Observable<String> getHistory(@Path("entId") String enterpriseId,
                             @Path("appType") String appType,
                             @Path("appId") String appId,
                             @Path("instanceId") String instanceId,
                             @QueryMap() Map<String, Object> versionId);

    /**
     * 流程历史搜索
     */
    @GET("space-{entId}/api2/history/historysearch/{appType}/{appId}/{instanceId}")
    Observable<String> searchHistory(@Path("entId") String enterpriseId,
                                @Path("appType") String appType,
                                @Path("appId") String appId,
                                @Path("instanceId") String instanceId,
                                @Query("tableId") String tableId);


    /**
     * 获取动态数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/datacenter/field/dilatation")
    Observable<String> postRichtextDilatation(@Path("entId") String enterpriseId,
                                         @Field("fields") String ids);


    /**
     * 历史记录,详细记录
     */
    @GET("space-{entId}/api2/history/historyfield/{appType}/{appId}/{instanceId}/{historyId}")
    Observable<String> getHistoryRecord(@Path("entId") String enterpriseId,
                                   @Path("appType") String appType,
                                   @Path("appId") String appId,
                                   @Path("instanceId") String instanceId,
                                   @Path("historyId") String id,
                                   @Query("tableId") String tableId,
                                   @QueryMap() Map<String, String> params);


    /**
     * Only the enterprise, app type and app id select the data, with no query parameters.
     */
    @GET("space-{entId}/api2/history/historybury/{appType}/{appId}")
    Observable<String> getHistoryBury(@Path("entId") String enterpriseId,
                                 @Path("appType") String type,
                                 @Path("appId") String appId);

    /**
     * Needs only the enterprise id, with no app or record in the path.
     */
    @GET("space-{entId}/api2/history/historyswitch")
    Observable<String> getHistorySwitch(@Path("entId") String entId);

    /**
     * Reads access rules for one record of one table. There is no app id in this path.
     */
    @GET("space-{entId}/api2/dataflow/access/{tableId}/{recordId}")
    Observable<String> getDataflowAccess(
            @Path("entId") String entId,
            @Path("tableId") String tableId,
            @Path("recordId") String recordId);

    /**
     * This history is keyed by app, table and record, where the other history endpoints use app
     * type and instance.
     */
    @GET("space-{entId}/api2/dataflow/history/{appId}/{tableId}/{recordId}")
    Observable<String> getDataflowHistory(
            @Path("entId") String entId,
            @Path("appId") String appId,
            @Path("tableId") String tableId,
            @Path("recordId") String recordId
    );
}
