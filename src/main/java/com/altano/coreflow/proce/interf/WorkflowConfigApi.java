package com.altano.coreflow.proce.interf;

import h.a.r;

import java.util.Map;

import p.a0.b;
import p.a0.c_2;
import p.a0.d_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.s;
import p.a0.t;
import p.a0.u;

/**
 * 工作流配置管理 API 接口
 * 提供工作流配置的查询和管理功能
 * 包含工作流配置获取、默认打开视图、应用信息查询等功能
 */
public interface WorkflowConfigApi {

    /**
     * 获取工作流配置
     * @param entId 企业ID
     * @param appId 应用ID
     * @return 工作流配置数据
     */
    @f_2("space-{entId}/api/app/uiengine/config/workflow/{appId}")
    r<String> getWorkflowConfig(@s("entId") String entId,
                                     @s("appId") String appId);

    /**
     * 获取默认打开视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @return 默认打开视图数据
     */
    @f_2("space-{entId}/api2/view/defaultopen/{appType}/{appId}")
    r<String> getDefaultOpenView(@s("entId") String entId,
                                      @s("appType") String appType,
                                      @s("appId") String appId);

    /**
     * 检查是否为新应用设计器
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param dataId 数据ID
     * @return 检查结果数据
     */
    @f_2("space-{entId}/api2/app/appinfo/isNewAppDesigner/{module}/{appId}/{dataId}")
    r<String> checkNewAppDesigner(@s("entId") String entId,
                                       @s("module") String module,
                                       @s("appId") String appId,
                                       @s("dataId") String dataId);

    /**
     * 删除附件
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param fieldId 字段ID
     * @param recordId 记录ID
     * @param fieldName 字段名称
     * @return 删除结果
     */
    @b("space-{entId}/api/datacenter/attach/0/{tableId}/{fieldId}/{recordId}/{fieldName}")
    r<String> deleteAttachment(@s("entId") String entId,
                                    @s("tableId") String tableId,
                                    @s("fieldId") String fieldId,
                                    @s("recordId") String recordId,
                                    @s("fieldName") String fieldName);

    /**
     * 断言实例节点
     * @param entId 企业ID
     * @param workFlowId 工作流ID
     * @param instanceId 实例ID
     * @param nodeId 节点ID
     * @param formData 表单数据
     * @param realHandler 实际处理人
     * @return 断言结果
     */
    @e_2
    @o_2("space-{entId}/api2/workflow/instance_node_assert/{workFlowId}/{instanceId}/{nodeId}")
    r<String> assertInstanceNode(@s("entId") String entId,
                               @s("workFlowId") String workFlowId,
                               @s("instanceId") String instanceId,
                               @s("nodeId") String nodeId,
                               @c_2("form_data") String formData,
                               @c_2("real_handler") String realHandler);

    /**
     * 获取应用信息（V2版本）
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param client 客户端
     * @param use 使用方式
     * @param recordId 记录ID
     * @param node 节点
     * @param realHandler 实际处理人
     * @param formType 表单类型
     * @return 应用信息数据
     */
    @f_2("space-{entId}/api2/app/appInfoV2/{module}/{appId}/{client}")
    r<String> getAppInfo(@s("entId") String entId,
                             @s("module") String module,
                             @s("appId") String appId,
                             @s("client") String client,
                             @t("use") String use,
                             @t("queryParams[recordId]") String recordId,
                             @t("queryParams[node]") String node,
                             @t("queryParams[realHandler]") String realHandler,
                             @t("queryParams[formType]") String formType);

    /**
     * 获取字段默认值
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param fieldId 字段ID
     * @param params 查询参数
     * @return 字段默认值数据
     */
    @e_2
    @o_2("space-{entId}/api2/datacenter/field_default/{tableId}/{fieldId}")
    r<String> getFieldDefault(@s("entId") String entId,
                                   @s("tableId") String tableId,
                                   @s("fieldId") String fieldId,
                                   @d_2 Map<String, String> params);

    /**
     * 获取组织父级信息
     * @param entId 企业ID
     * @param params 查询参数
     * @return 组织父级数据
     */
    @e_2
    @o_2("space-{entId}/service_org/organization/popups/parents")
    r<String> getOrganizationParents(@s("entId") String entId, 
                                         @d_2 Map<String, String> params);

    /**
     * 获取用户数据
     * @param entId 企业ID
     * @param userId 用户ID
     * @return 用户数据
     */
    @f_2("space-{entId}/api2/user/data/full/{userId}")
    r<String> getUserData(@s("entId") String entId,
                              @s("userId") String userId);

    /**
     * 获取应用信息（表单版本）
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param client 客户端
     * @param use 使用方式
     * @param recordId 记录ID
     * @param formType 表单类型
     * @return 应用信息数据
     */
    @f_2("space-{entId}/api2/app/appInfoV2/{module}/{appId}/{client}")
    r<String> getAppInfoForForm(@s("entId") String entId,
                                   @s("module") String module,
                                   @s("appId") String appId,
                                   @s("client") String client,
                                   @t("use") String use,
                                   @t("queryParams[recordId]") String recordId,
                                   @t("queryParams[formType]") String formType);

    /**
     * 获取详情节点列表
     * @param entId 企业ID
     * @param params 查询参数
     * @return 详情节点列表
     */
    @f_2("space-{entId}/api/form/workflow/detailnodelist")
    r<String> getDetailNodeList(@s("entId") String entId, 
                                    @u Map<String, String> params);
}
