package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 工作流相关 API 接口
 * 包含工作流实例、数据处理、评论配置等功能
 */
public interface WorkflowApi {

    /**
     * 获取评论配置
     * @param entId 企业ID
     * @param path 配置路径
     * @return 评论配置数据
     */
    @GET("space-{entId}/api/comments/config/{path}")
    Observable<String> getWorkflowComments(
        @Path("entId") String entId,
        @Path("path") String path
    );

    /**
     * 记录应用使用情况
     * @param entId 企业ID
     * @param appId 应用ID
     * @param appType 应用类型
     * @return 使用记录结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api/app/usecount")
    Observable<String> recordAppUsage(
        @Path("entId") String entId,
        @Field("appId") String appId,
        @Field("appType") String appType
    );

    /**
     * 打回实例
     * @param entId 企业ID
     * @param appId 应用ID
     * @param instanceId 实例ID
     * @param toNodeKey 目标节点Key
     * @return 打回结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/workflow/instance_repulse")
    Observable<String> repulseInstance(
        @Path("entId") String entId,
        @Field("appId") String appId,
        @Field("instanceId") String instanceId,
        @Field("toNodeKey") String toNodeKey
    );

    /**
     * 提交节点
     * @param entId 企业ID
     * @param data 节点数据
     * @param verifyCode 验证码
     * @param realHandler 实际处理人
     * @param password 密码
     * @return 提交结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/data/workflow/submitnode")
    Observable<String> submitNode(
        @Path("entId") String entId,
        @Field("data") String data,
        @Field("verifyCode") String verifyCode,
        @Field("real_handler") String realHandler,
        @Field("password") String password
    );

    /**
     * 检查从表访问权限
     * @param entId 企业ID
     * @param appId 应用ID
     * @param instanceId 实例ID
     * @param nodeId 节点ID
     * @param tableId 表格ID
     * @param recordId 记录ID
     * @return 访问检查结果
     */
    @GET("space-{entId}/napi/form/workflow/slave/access")
    Observable<String> checkSlaveAccess(
        @Path("entId") String entId,
        @Query("app") String appId,
        @Query("form") String instanceId,
        @Query("node") String nodeId,
        @Query("table_id") String tableId,
        @Query("record_id") String recordId
    );

    /**
     * 获取详情从表列表
     * @param entId 企业ID
     * @param params 查询参数
     * @return 从表列表数据
     */
    @GET("space-{entId}/api/form/workflow/detailslavelist")
    Observable<String> getDetailSlaveList(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 创建工作流实例
     * @param entId 企业ID
     * @param param 创建参数
     * @return 创建结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/workflow/create")
    Observable<String> createWorkflow(
        @Path("entId") String entId,
        @Field("params") String param
    );

    /**
     * 删除工作流实例
     * @param entId 企业ID
     * @param workFlowId 工作流ID
     * @param instanceId 实例ID
     * @return 删除结果
     */
    @DELETE("space-{entId}/api2/workflow/instance/{workFlowId}/{instanceId}")
    Observable<String> deleteInstance(
        @Path("entId") String entId,
        @Path("workFlowId") String workFlowId,
        @Path("instanceId") String instanceId
    );

    /**
     * 获取回退节点
     * @param entId 企业ID
     * @param appId 应用ID
     * @param instanceId 实例ID
     * @param versionId 版本ID
     * @return 回退节点数据
     */
    @GET("space-{entId}/api2/superadmin/getrollbacknode")
    Observable<String> getRollbackNode(
        @Path("entId") String entId,
        @Query("appId") String appId,
        @Query("instanceId") String instanceId,
        @Query("versionId") String versionId
    );

    /**
     * 获取工作流日历计数
     * @param entId 企业ID
     * @param params 查询参数
     * @return 计数数据
     */
    @GET("space-{entId}/api2/data/workflow/getinstance/GetCalendarCount")
    Observable<String> getWorkflowCalendarCount(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 发送安全短信验证码
     * @param entId 企业ID
     * @param mobile 手机号
     * @return 短信发送结果
     */
    @GET("space-{entId}/api2/workflow/safety_sms")
    Observable<String> sendSafetySms(
        @Path("entId") String entId,
        @Query("mobile") String mobile
    );

    /**
     * 获取工作流回退列表
     * @param entId 企业ID
     * @param instanceId 实例ID
     * @param appId 应用ID
     * @param versionId 版本ID
     * @return 回退列表数据
     */
    @GET("space-{entId}/api2/workflow/rollbacklist")
    Observable<String> getRollbackList(
        @Path("entId") String entId,
        @Query("instanceId") String instanceId,
        @Query("appId") String appId,
        @Query("versionId") String versionId
    );

    /**
     * 提交从表数据
     * @param entId 企业ID
     * @param params 提交参数
     * @return 提交结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/data/workflow/submitslave")
    Observable<String> submitSlaveData(
        @Path("entId") String entId,
        @FieldMap Map<String, String> params
    );

    /**
     * 获取流程子表内容（中断、废弃、打回、收回前的检查）
     * @param entId 企业ID
     * @param appId 应用ID
     * @return msg 为 "ok" 时可直接操作，否则为提示信息
     */
    @GET("space-{entId}/api2/data/workflow/getslaverecord")
    Observable<String> getSlaveRecordData(
        @Path("entId") String entId,
        @Query("appId") String appId
    );

    /**
     * 获取回退通知
     * @param entId 企业ID
     * @param appId 应用ID
     * @return 回退通知数据
     */
    @GET("space-{entId}/api2/workflow/rollback_notice")
    Observable<String> sendRollbackNotice(
        @Path("entId") String entId,
        @Query("appId") String appId
    );

    /**
     * 获取节点从表列表
     * @param entId 企业ID
     * @param params 查询参数
     * @return 节点从表列表数据
     */
    @GET("space-{entId}/api2/data/workflow/getnodeslavelist")
    Observable<String> getNodeSlaveList(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 创建新的工作流实例
     *
     * @param entId 企业ID
     * @param workflowId 工作流ID
     * @return 创建结果数据
     */
    @GET("space-{entId}/api2/data/workflow/newflowinstance")
    Observable<String> createFlowInstance(
        @Path("entId") String entId,
        @Query("workflowId") String workflowId
    );

    /**
     * Takes the caller's map as given, so its keys must match what the deleteslave endpoint
     * expects. Unlike submitSlaveData and editSlaveData, this uses the b annotation rather than a
     * form-field map.
     */
    @DELETE("space-{entId}/api2/data/workflow/deleteslave")
    Observable<String> deleteSlaveData(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * The whole payload travels as one string in the "param" field, so callers serialise it before
     * the call. This method uses p_2 where the submit methods use o_2, so keep that annotation
     * when moving it.
     */
    @FormUrlEncoded
    @PUT("space-{entId}/api2/app/data")
    Observable<String> updateAppData(
            @Path("entId") String entId,
            @Field("param") String param);

    /**
     * Every map entry becomes part of the request as given, and the reply comes back as an
     * unparsed String that the caller must decode.
     */
    @GET("space-{entId}/api2/workflow/instancenodestatus")
    Observable<String> getInstanceNodeStatus(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 获取子工作流
     *
     * @param entId 企业ID
     * @param params 查询参数
     * @return 子工作流数据
     */
    @GET("space-{entId}/api2/workflow/subworkflow")
    Observable<String> getSubWorkflow(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 保存临时工作流
     *
     * @param entId    企业ID
     * @param paramMap 参数映射
     * @return 保存结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/napi/form/workflow/save/temp")
    Observable<String> saveTempWorkflow(
        @Path("entId") String entId,
        @FieldMap Map<String, String> paramMap
    );

    /**
     * 获取从表字段
     *
     * @param entId 企业ID
     * @param params 查询参数
     * @return 从表字段数据
     */
    @GET("space-{entId}/api2/data/workflow/getslavefields")
    Observable<String> getSlaveFields(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 搜索工作流视图
     *
     * @param entId 企业ID
     * @param params 搜索参数
     * @return 搜索结果数据
     */
    @GET("space-{entId}/api2/view/data/workflow/search")
    Observable<String> searchWorkflowView(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 检查重复数据
     *
     * @param entId 企业ID
     * @param params 检查参数
     * @return 检查结果
     */
    @GET("space-{entId}/api2/app/duplicatechecking")
    Observable<String> checkDuplicates(
        @Path("entId") String entId,
        @QueryMap Map<String, String> params
    );

    /**
     * 编辑从表
     *
     * @param entId     企业ID
     * @param paramsMap 从表参数
     * @return 编辑结果
     */
    @FormUrlEncoded
    @PUT("space-{entId}/api2/data/workflow/editslave")
    Observable<String> editSlaveData(
        @Path("entId") String entId,
        @FieldMap Map<String, String> paramsMap
    );

    /**
     * 提交主表数据
     *
     * @param entId     企业ID
     * @param paramsMap 主表参数
     * @return 提交结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/data/workflow/submitmaster")
    Observable<String> submitMasterData(
        @Path("entId") String entId,
        @FieldMap Map<String, String> paramsMap
    );

    /**
     * 获取工作流视图
     *
     * @param entId    企业ID
     * @param paramMap 视图参数
     * @return 工作流视图数据
     */
    @GET("space-{entId}/api2/view/data/workflow")
    Observable<String> getWorkflowView(
        @Path("entId") String entId,
        @QueryMap Map<String, String> paramMap
    );
}
