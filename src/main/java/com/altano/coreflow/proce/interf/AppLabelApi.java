package com.altano.coreflow.proce.interf;

import h.a.r;

import java.util.Map;

import m.h0;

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
 * 应用标签管理 API 接口
 * 提供应用标签、视图、评论配置等功能的查询和管理
 * 包含标签配置、评论配置、日历视图、看板视图等功能
 */
public interface AppLabelApi {

    /**
     * 获取评论配置
     * @param entId 企业ID
     * @param path 路径
     * @return 评论配置数据
     */
    @f_2("space-{entId}/api/comments/config/{path}")
    r<String> getCommentConfig(@s("entId") String entId,
                                    @s("path") String path);

    /**
     * 获取字段监控
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @return 字段监控数据
     */
    @f_2("space-{entId}/api2/datacenter/field/monitor/{module}/{appId}")
    r<String> getFieldMonitor(@s("entId") String entId,
                                   @s("module") String module,
                                   @s("appId") String appId);

    /**
     * 获取日历应用视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param labelId 标签ID
     * @return 日历应用视图数据
     */
    @f_2("space-{entId}/api2/uiengine/view/calendarapp/{appType}/{appId}")
    r<String> getCalendarAppView(@s("entId") String entId,
                                      @s("appType") String appType,
                                      @s("appId") String appId,
                                      @t("labelId") String labelId);

    /**
     * 获取二维码记录数据
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param recordId 记录ID
     * @param appId 应用ID
     * @param qrEntId 二维码企业ID
     * @return 二维码记录数据
     */
    @f_2("space-{entId}/api/form/information/data/qrRecord/{tableId}/{recordId}/{appId}/{entId1}")
    r<String> getQrRecord(@s("entId") String entId,
                               @s("tableId") String tableId,
                               @s("recordId") String recordId,
                               @s("appId") String appId,
                               @s("entId1") String qrEntId);

    /**
     * 保存自定义标签
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param params 标签参数
     * @return 保存结果数据
     */
    @e_2
    @o_2("space-{entId}/api2/uiengine/label/custom/{appType}/{appId}")
    r<String> saveCustomLabel(@s("entId") String entId,
                                  @s("appType") String appType,
                                  @s("appId") String appId,
                                  @d_2 Map<String, String> params);

    /**
     * 批量自动导入数据
     * @param entId 企业ID
     * @param params 导入参数
     * @return 导入结果数据
     */
    @e_2
    @o_2("space-{entId}/api2/data/autoimport/batch")
    r<String> importBatchData(@s("entId") String entId,
                                   @d_2 Map<String, String> params);

    /**
     * 数据流数据创建
     * @param entId 企业ID
     * @param params 数据流参数
     * @return 创建结果数据
     */
    @e_2
    @o_2("space-{entId}/api2/dataflow/data/create")
    r<String> createDataFlowData(@s("entId") String entId,
                                    @c_2("params") String params);

    /**
     * 获取应用卡片配置
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @return 应用卡片配置数据
     */
    @f_2("space-{entId}/api2/uiengine/config/appcard/{appType}/{appId}")
    r<String> getAppCardConfig(@s("entId") String entId,
                                    @s("appType") String appType,
                                    @s("appId") String appId);

    /**
     * 获取看板应用视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param labelId 标签ID
     * @return 看板应用视图数据
     */
    @f_2("space-{entId}/api2/uiengine/view/boardapp/{appType}/{appId}")
    r<String> getBoardAppView(@s("entId") String entId,
                                   @s("appType") String appType,
                                   @s("appId") String appId,
                                   @t("labelId") String labelId);

    /**
     * 根据标识符获取数据
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param appId 应用ID
     * @param identifierField 标识符字段
     * @param identifierValue 标识符值
     * @return 数据
     */
    @f_2("space-{entId}/api/information/data/identifier/{tableId}/{appId}")
    r<String> getDataByIdentifier(@s("entId") String entId,
                                                          @s("tableId") String tableId,
                                                          @s("appId") String appId,
                                                          @t("identifier[field]") String identifierField,
                                                          @t("identifier[value]") String identifierValue);

    /**
     * 创建子记录
     * @param entId 企业ID
     * @param params 子记录参数
     * @return 创建结果数据
     */
    @e_2
    @o_2("space-{entId}/napi/form/slave/create")
    r<String> createSlaveRecord(@s("entId") String entId,
                                    @d_2 Map<String, String> params);

    /**
     * 获取提醒应用
     * @param entId 企业ID
     * @param appId 应用ID
     * @return 提醒应用数据
     */
    @f_2("space-{entId}/api2/dataflow/remind_app/{appId}")
    r<String> getRemindApp(@s("entId") String entId,
                                @s("appId") String appId);

    /**
     * 获取默认应用卡片
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param type 类型
     * @return 默认应用卡片数据
     */
    @f_2("space-{entId}/api2/uiengine/config/appcarddefault/{module}/{appId}")
    r<String> getDefaultAppCard(@s("entId") String entId,
                                     @s("module") String module,
                                     @s("appId") String appId,
                                     @t("type") String type);

    /**
     * 获取自动导入数据
     * @param entId 企业ID
     * @param params 导入参数
     * @return 自动导入数据
     */
    @f_2("space-{entId}/api2/data/autoimport")
    r<String> getAutoImportData(@s("entId") String entId, 
                                    @u Map<String, Object> params);

    /**
     * 删除标签
     * @param entId 企业ID
     * @param labelId 标签ID
     * @return 删除结果数据
     */
    @b("space-{entId}/api2/uiengine/label/{labelId}")
    r<String> deleteLabel(@s("entId") String entId,
                                @s("labelId") String labelId);

    /**
     * 获取用户标签
     * @param entId 企业ID
     * @param params 查询参数
     * @return 用户标签数据
     */
    @f_2("space-{entId}/api2/uiengine/label/user")
    r<String> getUserLabels(@s("entId") String entId, 
                                @u Map<String, String> params);

    /**
     * 获取日历统计数据
     * @param entId 企业ID
     * @param params 查询参数
     * @return 日历统计数据
     */
    @f_2("space-{entId}/api/information/data/GetCalendarCount/label/isMobile/android")
    r<String> getCalendarCount(@s("entId") String entId, 
                                   @u Map<String, String> params);

    /**
     * 获取移动端标签数据
     * @param entId 企业ID
     * @param params 查询参数
     * @return 移动端标签数据
     */
    @f_2("space-{entId}/api2/view/data/information/label/isMobile/android")
    r<String> getMobileLabelData(@s("entId") String entId, 
                                     @u Map<String, String> params);

    /**
     * 保存应用卡片
     * @param entId 企业ID
     * @param params 应用卡片参数
     * @return 保存结果数据
     */
    @e_2
    @o_2("space-{entId}/api2/uiengine/config/saveappcard")
    r<String> saveAppCard(@s("entId") String entId,
                               @d_2 Map<String, String> params);

    /**
     * 获取应用链接
     * @param entId 企业ID
     * @param params 查询参数
     * @return 应用链接数据
     */
    @f_2("space-{entId}/napi/form/app/link")
    r<String> getAppLink(@s("entId") String entId, 
                                @u Map<String, String> params);

    /**
     * 获取子表数据
     * @param entId 企业ID
     * @param masterTableId 主表ID
     * @param params 查询参数
     * @return 子表数据
     */
    @f_2("space-{entId}/api/information/data/slave/{masterTableId}/isMobile/android")
    r<String> getSlaveData(@s("entId") String entId,
                                             @s("masterTableId") String masterTableId,
                                             @u Map<String, String> params);

    /**
     * 获取关联数据
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param recordId 记录ID
     * @return 关联数据
     */
    @f_2("space-{entId}/api2/app/associated_data/{appType}/{appId}/{recordId}")
    r<String> getAssociatedData(@s("entId") String entId,
                                         @s("appType") String appType,
                                         @s("appId") String appId,
                                         @s("recordId") String recordId);

    /**
     * 自定义保存页面视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param params 页面参数
     * @return 保存结果数据
     */
    @e_2
    @o_2("space-{entId}/api2/uiengine/pageview/customSave/{appType}/{appId}")
    r<String> saveCustomPageView(@s("entId") String entId,
                                     @s("appType") String appType,
                                     @s("appId") String appId,
                                     @d_2 Map<String, String> params);

    /**
     * 计算按钮
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param body 请求体
     * @return 计算结果数据
     */
    @o_2("space-{entId}/api2/app/calculatebutton/{module}/{appId}")
    r<String> calculateButton(@s("entId") String entId,
                                                  @s("module") String module,
                                                  @s("appId") String appId,
                                                  @p.a0.a h0 body);
}
