package com.altano.coreflow.proce.interf;

import h.a.r;

import p.a0.f_2;
import p.a0.s;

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
    @f_2("space-{entId}/api/information/data/datasource/{tableId}/{recodeId}")
    r<String> getDataSource(@s("entId") String entId, 
                                  @s("tableId") String tableId, 
                                  @s("recodeId") String recordId);
}
