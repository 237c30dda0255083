package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 打印功能 API 接口
 * 提供详情打印和工作流打印功能
 */
public interface PrintApi {

    /**
     * 获取详情打印
     * @param entId 企业ID
     * @param appId 应用ID
     * @param tableId 表单ID
     * @param recordId 记录ID
     * @return 详情打印数据
     */
    @GET("space-{entId}/api2/data/mobileprinter/dFDetailPrint/{appId}/{tableId}/{recordId}")
    Observable<String> getDetailPrint(
        @Path("entId") String entId,
        @Path("appId") String appId,
        @Path("tableId") String tableId,
        @Path("recordId") String recordId
    );

    /**
     * 获取工作流打印
     * @param entId 企业ID
     * @param workflowId 工作流ID
     * @param instanceId 实例ID
     * @param nodeId 节点ID
     * @return 工作流打印数据
     */
    @GET("space-{entId}/api2/data/mobileprinter/wFDetailPrint/{workflowId}/{instanceId}/{nodeId}")
    Observable<String> getWorkflowPrint(
        @Path("entId") String entId,
        @Path("workflowId") String workflowId,
        @Path("instanceId") String instanceId,
        @Path("nodeId") String nodeId
    );
}
