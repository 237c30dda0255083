package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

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
    @GET("space-{entId}/api/app/uiengine/config/workflow/{appId}")
    Observable<String> getWorkflowConfig(@Path("entId") String entId,
                                     @Path("appId") String appId);

    /**
     * 获取默认打开视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @return 默认打开视图数据
     */
    @GET("space-{entId}/api2/view/defaultopen/{appType}/{appId}")
    Observable<String> getDefaultOpenView(@Path("entId") String entId,
                                      @Path("appType") String appType,
                                      @Path("appId") String appId);

    /**
     * 检查是否为新应用设计器
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param dataId 数据ID
     * @return 检查结果数据
     */
    @GET("space-{entId}/api2/app/appinfo/isNewAppDesigner/{module}/{appId}/{dataId}")
    Observable<String> checkNewAppDesigner(@Path("entId") String entId,
                                       @Path("module") String module,
                                       @Path("appId") String appId,
                                       @Path("dataId") String dataId);

    /**
     * 删除附件
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param fieldId 字段ID
     * @param recordId 记录ID
     * @param fieldName 字段名称
     * @return 删除结果
     */
    @DELETE("space-{entId}/api/datacenter/attach/0/{tableId}/{fieldId}/{recordId}/{fieldName}")
    Observable<String> deleteAttachment(@Path("entId") String entId,
                                    @Path("tableId") String tableId,
                                    @Path("fieldId") String fieldId,
                                    @Path("recordId") String recordId,
                                    @Path("fieldName") String fieldName);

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
    @FormUrlEncoded
    @POST("space-{entId}/api2/workflow/instance_node_assert/{workFlowId}/{instanceId}/{nodeId}")
    Observable<String> assertInstanceNode(@Path("entId") String entId,
                               @Path("workFlowId") String workFlowId,
                               @Path("instanceId") String instanceId,
                               @Path("nodeId") String nodeId,
                               @Field("form_data") String formData,
                               @Field("real_handler") String realHandler);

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
    @GET("space-{entId}/api2/app/appInfoV2/{module}/{appId}/{client}")
    Observable<String> getAppInfo(@Path("entId") String entId,
                             @Path("module") String module,
                             @Path("appId") String appId,
                             @Path("client") String client,
                             @Query("use") String use,
                             @Query("queryParams[recordId]") String recordId,
                             @Query("queryParams[node]") String node,
                             @Query("queryParams[realHandler]") String realHandler,
                             @Query("queryParams[formType]") String formType);

    /**
     * 获取字段默认值
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param fieldId 字段ID
     * @param params 查询参数
     * @return 字段默认值数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/datacenter/field_default/{tableId}/{fieldId}")
    Observable<String> getFieldDefault(@Path("entId") String entId,
                                   @Path("tableId") String tableId,
                                   @Path("fieldId") String fieldId,
                                   @FieldMap Map<String, String> params);

    /**
     * 获取组织父级信息
     * @param entId 企业ID
     * @param params 查询参数
     * @return 组织父级数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/service_org/organization/popups/parents")
    Observable<String> getOrganizationParents(@Path("entId") String entId, 
                                         @FieldMap Map<String, String> params);

    /**
     * 获取用户数据
     * @param entId 企业ID
     * @param userId 用户ID
     * @return 用户数据
     */
    @GET("space-{entId}/api2/user/data/full/{userId}")
    Observable<String> getUserData(@Path("entId") String entId,
                              @Path("userId") String userId);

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
    @GET("space-{entId}/api2/app/appInfoV2/{module}/{appId}/{client}")
    Observable<String> getAppInfoForForm(@Path("entId") String entId,
                                   @Path("module") String module,
                                   @Path("appId") String appId,
                                   @Path("client") String client,
                                   @Query("use") String use,
                                   @Query("queryParams[recordId]") String recordId,
                                   @Query("queryParams[formType]") String formType);

    /**
     * 获取详情节点列表
     * @param entId 企业ID
     * @param params 查询参数
     * @return 详情节点列表
     */
    @GET("space-{entId}/api/form/workflow/detailnodelist")
    Observable<String> getDetailNodeList(@Path("entId") String entId, 
                                    @QueryMap Map<String, String> params);
}
