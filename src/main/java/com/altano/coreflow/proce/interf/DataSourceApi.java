package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 数据源 API 接口
 * 提供记录的数据源数据查询功能
 */
public interface DataSourceApi {

    /**
     * 获取数据源数据
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param recordId 记录ID
     * @return 数据源数据
     */
    @GET("space-{entId}/api/information/data/datasource/{tableId}/{recodeId}")
    Observable<String> getDataSource(@Path("entId") String entId, 
                                  @Path("tableId") String tableId, 
                                  @Path("recodeId") String recordId);

    /**
     * 获取放大镜数据：数据源字段来源的记录，带所给字段（字段ID的JSON列表）的值
     */
    @GET("space-{entId}/api2/datacenter/datasource/magnifier/{tableId}/{fieldId}")
    Observable<String> getMagnifierData(@Path("entId") String entId,
                                        @Path("tableId") String tableId,
                                        @Path("fieldId") String fieldId,
                                        @Query("fields") String fields);
}
