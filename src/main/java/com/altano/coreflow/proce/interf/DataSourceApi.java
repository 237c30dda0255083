package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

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
}
