package com.altano.coreflow.proce.interf;

import h.a.r;

import java.util.Map;

import p.a0.b;
import p.a0.c_2;
import p.a0.d_2;
import p.a0.e_2;
import p.a0.f_2;
import p.a0.o_2;
import p.a0.p_2;
import p.a0.s;
import p.a0.t;
import p.a0.u;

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
    @f_2("space-{entId}/api/comments/config/{path}")
    r<String> getWorkflowComments(
        @s("entId") String entId,
        @s("path") String path
    );

    /**
     * 记录应用使用情况
     * @param entId 企业ID
     * @param appId 应用ID
     * @param appType 应用类型
     * @return 使用记录结果
     */
    @e_2
    @o_2("space-{entId}/api/app/usecount")
    r<String> recordAppUsage(
        @s("entId") String entId,
        @c_2("appId") String appId,
        @c_2("appType") String appType
    );

    /**
     * 打回实例
     * @param entId 企业ID
     * @param appId 应用ID
     * @param instanceId 实例ID
     * @param toNodeKey 目标节点Key
     * @return 打回结果
     */
    @e_2
    @o_2("space-{entId}/api2/workflow/instance_repulse")
    r<String> repulseInstance(
        @s("entId") String entId,
        @c_2("appId") String appId,
        @c_2("instanceId") String instanceId,
        @c_2("toNodeKey") String toNodeKey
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
    @e_2
    @o_2("space-{entId}/api2/data/workflow/submitnode")
    r<String> submitNode(
        @s("entId") String entId,
        @c_2("data") String data,
        @c_2("verifyCode") String verifyCode,
        @c_2("real_handler") String realHandler,
        @c_2("password") String password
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
    @f_2("space-{entId}/napi/form/workflow/slave/access")
    r<String> checkSlaveAccess(
        @s("entId") String entId,
        @t("app") String appId,
        @t("form") String instanceId,
        @t("node") String nodeId,
        @t("table_id") String tableId,
        @t("record_id") String recordId
    );

    /**
     * 获取详情从表列表
     * @param entId 企业ID
     * @param params 查询参数
     * @return 从表列表数据
     */
    @f_2("space-{entId}/api/form/workflow/detailslavelist")
    r<String> getDetailSlaveList(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 创建工作流实例
     * @param entId 企业ID
     * @param param 创建参数
     * @return 创建结果
     */
    @e_2
    @o_2("space-{entId}/api2/workflow/create")
    r<String> createWorkflow(
        @s("entId") String entId,
        @c_2("params") String param
    );

    /**
     * 删除工作流实例
     * @param entId 企业ID
     * @param workFlowId 工作流ID
     * @param instanceId 实例ID
     * @return 删除结果
     */
    @b("space-{entId}/api2/workflow/instance/{workFlowId}/{instanceId}")
    r<String> deleteInstance(
        @s("entId") String entId,
        @s("workFlowId") String workFlowId,
        @s("instanceId") String instanceId
    );

    /**
     * 获取回退节点
     * @param entId 企业ID
     * @param appId 应用ID
     * @param instanceId 实例ID
     * @param versionId 版本ID
     * @return 回退节点数据
     */
    @f_2("space-{entId}/api2/superadmin/getrollbacknode")
    r<String> getRollbackNode(
        @s("entId") String entId,
        @t("appId") String appId,
        @t("instanceId") String instanceId,
        @t("versionId") String versionId
    );

    /**
     * 获取工作流日历计数
     * @param entId 企业ID
     * @param params 查询参数
     * @return 计数数据
     */
    @f_2("space-{entId}/api2/data/workflow/getinstance/GetCalendarCount")
    r<String> getWorkflowCalendarCount(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 发送安全短信验证码
     * @param entId 企业ID
     * @param mobile 手机号
     * @return 短信发送结果
     */
    @f_2("space-{entId}/api2/workflow/safety_sms")
    r<String> sendSafetySms(
        @s("entId") String entId,
        @t("mobile") String mobile
    );

    /**
     * 获取工作流回退列表
     * @param entId 企业ID
     * @param instanceId 实例ID
     * @param appId 应用ID
     * @param versionId 版本ID
     * @return 回退列表数据
     */
    @f_2("space-{entId}/api2/workflow/rollbacklist")
    r<String> getRollbackList(
        @s("entId") String entId,
        @t("instanceId") String instanceId,
        @t("appId") String appId,
        @t("versionId") String versionId
    );

    /**
     * 提交从表数据
     * @param entId 企业ID
     * @param params 提交参数
     * @return 提交结果
     */
    @e_2
    @o_2("space-{entId}/api2/data/workflow/submitslave")
    r<String> submitSlaveData(
        @s("entId") String entId,
        @d_2 Map<String, String> params
    );

    /**
     * 获取回退通知
     * @param entId 企业ID
     * @param appId 应用ID
     * @return 回退通知数据
     */
    @f_2("space-{entId}/api2/workflow/rollback_notice")
    r<String> sendRollbackNotice(
        @s("entId") String entId,
        @t("appId") String appId
    );

    /**
     * 获取节点从表列表
     * @param entId 企业ID
     * @param params 查询参数
     * @return 节点从表列表数据
     */
    @f_2("space-{entId}/api2/data/workflow/getnodeslavelist")
    r<String> getNodeSlaveList(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 创建新的工作流实例
     *
     * @param entId 企业ID
     * @param workflowId 工作流ID
     * @return 创建结果数据
     */
    @f_2("space-{entId}/api2/data/workflow/newflowinstance")
    r<String> createFlowInstance(
        @s("entId") String entId,
        @t("workflowId") String workflowId
    );

    /**
     * Takes the caller's map as given, so its keys must match what the deleteslave endpoint
     * expects. Unlike submitSlaveData and editSlaveData, this uses the b annotation rather than a
     * form-field map.
     */
    @b("space-{entId}/api2/data/workflow/deleteslave")
    r<String> deleteSlaveData(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * The whole payload travels as one string in the "param" field, so callers serialise it before
     * the call. This method uses p_2 where the submit methods use o_2, so keep that annotation
     * when moving it.
     */
    @e_2
    @p_2("space-{entId}/api2/app/data")
    r<String> updateAppData(
            @s("entId") String entId,
            @c_2("param") String param);

    /**
     * Every map entry becomes part of the request as given, and the reply comes back as an
     * unparsed String that the caller must decode.
     */
    @f_2("space-{entId}/api2/workflow/instancenodestatus")
    r<String> getInstanceNodeStatus(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 获取子工作流
     *
     * @param entId 企业ID
     * @param params 查询参数
     * @return 子工作流数据
     */
    @f_2("space-{entId}/api2/workflow/subworkflow")
    r<String> getSubWorkflow(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 保存临时工作流
     *
     * @param entId    企业ID
     * @param paramMap 参数映射
     * @return 保存结果
     */
    @e_2
    @o_2("space-{entId}/napi/form/workflow/save/temp")
    r<String> saveTempWorkflow(
        @s("entId") String entId,
        @d_2 Map<String, String> paramMap
    );

    /**
     * 获取从表字段
     *
     * @param entId 企业ID
     * @param params 查询参数
     * @return 从表字段数据
     */
    @f_2("space-{entId}/api2/data/workflow/getslavefields")
    r<String> getSlaveFields(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 搜索工作流视图
     *
     * @param entId 企业ID
     * @param params 搜索参数
     * @return 搜索结果数据
     */
    @f_2("space-{entId}/api2/view/data/workflow/search")
    r<String> searchWorkflowView(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 检查重复数据
     *
     * @param entId 企业ID
     * @param params 检查参数
     * @return 检查结果
     */
    @f_2("space-{entId}/api2/app/duplicatechecking")
    r<String> checkDuplicates(
        @s("entId") String entId,
        @u Map<String, String> params
    );

    /**
     * 编辑从表
     *
     * @param entId     企业ID
     * @param paramsMap 从表参数
     * @return 编辑结果
     */
    @e_2
    @p_2("space-{entId}/api2/data/workflow/editslave")
    r<String> editSlaveData(
        @s("entId") String entId,
        @d_2 Map<String, String> paramsMap
    );

    /**
     * 提交主表数据
     *
     * @param entId     企业ID
     * @param paramsMap 主表参数
     * @return 提交结果
     */
    @e_2
    @o_2("space-{entId}/api2/data/workflow/submitmaster")
    r<String> submitMasterData(
        @s("entId") String entId,
        @d_2 Map<String, String> paramsMap
    );

    /**
     * 获取工作流视图
     *
     * @param entId    企业ID
     * @param paramMap 视图参数
     * @return 工作流视图数据
     */
    @f_2("space-{entId}/api2/view/data/workflow")
    r<String> getWorkflowView(
        @s("entId") String entId,
        @u Map<String, String> paramMap
    );
}
