package com.altano.coreflow.proce.interf;

import h.a.r;

import p.a0.f_2;
import p.a0.s;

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
    @f_2("space-{entId}/api2/data/mobileprinter/dFDetailPrint/{appId}/{tableId}/{recordId}")
    r<String> getDetailPrint(
        @s("entId") String entId,
        @s("appId") String appId,
        @s("tableId") String tableId,
        @s("recordId") String recordId
    );

    /**
     * 获取工作流打印
     * @param entId 企业ID
     * @param workflowId 工作流ID
     * @param instanceId 实例ID
     * @param nodeId 节点ID
     * @return 工作流打印数据
     */
    @f_2("space-{entId}/api2/data/mobileprinter/wFDetailPrint/{workflowId}/{instanceId}/{nodeId}")
    r<String> getWorkflowPrint(
        @s("entId") String entId,
        @s("workflowId") String workflowId,
        @s("instanceId") String instanceId,
        @s("nodeId") String nodeId
    );
}
