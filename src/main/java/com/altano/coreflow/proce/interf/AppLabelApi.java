package com.altano.coreflow.proce.interf;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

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
    @GET("space-{entId}/api/comments/config/{path}")
    Observable<String> getCommentConfig(@Path("entId") String entId,
                                    @Path("path") String path);

    /**
     * 获取字段监控
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @return 字段监控数据
     */
    @GET("space-{entId}/api2/datacenter/field/monitor/{module}/{appId}")
    Observable<String> getFieldMonitor(@Path("entId") String entId,
                                   @Path("module") String module,
                                   @Path("appId") String appId);

    /**
     * 获取日历应用视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param labelId 标签ID
     * @return 日历应用视图数据
     */
    @GET("space-{entId}/api2/uiengine/view/calendarapp/{appType}/{appId}")
    Observable<String> getCalendarAppView(@Path("entId") String entId,
                                      @Path("appType") String appType,
                                      @Path("appId") String appId,
                                      @Query("labelId") String labelId);

    /**
     * 获取二维码记录数据
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param recordId 记录ID
     * @param appId 应用ID
     * @param qrEntId 二维码企业ID
     * @return 二维码记录数据
     */
    @GET("space-{entId}/api/form/information/data/qrRecord/{tableId}/{recordId}/{appId}/{entId1}")
    Observable<String> getQrRecord(@Path("entId") String entId,
                               @Path("tableId") String tableId,
                               @Path("recordId") String recordId,
                               @Path("appId") String appId,
                               @Path("entId1") String qrEntId);

    /**
     * 保存自定义标签
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param params 标签参数
     * @return 保存结果数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/uiengine/label/custom/{appType}/{appId}")
    Observable<String> saveCustomLabel(@Path("entId") String entId,
                                  @Path("appType") String appType,
                                  @Path("appId") String appId,
                                  @FieldMap Map<String, String> params);

    /**
     * 批量自动导入数据
     * @param entId 企业ID
     * @param params 导入参数
     * @return 导入结果数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/data/autoimport/batch")
    Observable<String> importBatchData(@Path("entId") String entId,
                                   @FieldMap Map<String, String> params);

    /**
     * 数据流数据创建
     * @param entId 企业ID
     * @param params 数据流参数
     * @return 创建结果数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/dataflow/data/create")
    Observable<String> createDataFlowData(@Path("entId") String entId,
                                    @Field("params") String params);

    /**
     * 获取应用卡片配置
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @return 应用卡片配置数据
     */
    @GET("space-{entId}/api2/uiengine/config/appcard/{appType}/{appId}")
    Observable<String> getAppCardConfig(@Path("entId") String entId,
                                    @Path("appType") String appType,
                                    @Path("appId") String appId);

    /**
     * 获取看板应用视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param labelId 标签ID
     * @return 看板应用视图数据
     */
    @GET("space-{entId}/api2/uiengine/view/boardapp/{appType}/{appId}")
    Observable<String> getBoardAppView(@Path("entId") String entId,
                                   @Path("appType") String appType,
                                   @Path("appId") String appId,
                                   @Query("labelId") String labelId);

    /**
     * 根据标识符获取数据
     * @param entId 企业ID
     * @param tableId 表单ID
     * @param appId 应用ID
     * @param identifierField 标识符字段
     * @param identifierValue 标识符值
     * @return 数据
     */
    @GET("space-{entId}/api/information/data/identifier/{tableId}/{appId}")
    Observable<String> getDataByIdentifier(@Path("entId") String entId,
                                                          @Path("tableId") String tableId,
                                                          @Path("appId") String appId,
                                                          @Query("identifier[field]") String identifierField,
                                                          @Query("identifier[value]") String identifierValue);

    /**
     * 创建子记录
     * @param entId 企业ID
     * @param params 子记录参数
     * @return 创建结果数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/napi/form/slave/create")
    Observable<String> createSlaveRecord(@Path("entId") String entId,
                                    @FieldMap Map<String, String> params);

    /**
     * 获取提醒应用
     * @param entId 企业ID
     * @param appId 应用ID
     * @return 提醒应用数据
     */
    @GET("space-{entId}/api2/dataflow/remind_app/{appId}")
    Observable<String> getRemindApp(@Path("entId") String entId,
                                @Path("appId") String appId);

    /**
     * 获取默认应用卡片
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param type 类型
     * @return 默认应用卡片数据
     */
    @GET("space-{entId}/api2/uiengine/config/appcarddefault/{module}/{appId}")
    Observable<String> getDefaultAppCard(@Path("entId") String entId,
                                     @Path("module") String module,
                                     @Path("appId") String appId,
                                     @Query("type") String type);

    /**
     * 获取自动导入数据
     * @param entId 企业ID
     * @param params 导入参数
     * @return 自动导入数据
     */
    @GET("space-{entId}/api2/data/autoimport")
    Observable<String> getAutoImportData(@Path("entId") String entId, 
                                    @QueryMap Map<String, Object> params);

    /**
     * 删除标签
     * @param entId 企业ID
     * @param labelId 标签ID
     * @return 删除结果数据
     */
    @DELETE("space-{entId}/api2/uiengine/label/{labelId}")
    Observable<String> deleteLabel(@Path("entId") String entId,
                                @Path("labelId") String labelId);

    /**
     * 获取用户标签
     * @param entId 企业ID
     * @param params 查询参数
     * @return 用户标签数据
     */
    @GET("space-{entId}/api2/uiengine/label/user")
    Observable<String> getUserLabels(@Path("entId") String entId, 
                                @QueryMap Map<String, String> params);

    /**
     * 获取日历统计数据
     * @param entId 企业ID
     * @param params 查询参数
     * @return 日历统计数据
     */
    @GET("space-{entId}/api/information/data/GetCalendarCount/label/isMobile/android")
    Observable<String> getCalendarCount(@Path("entId") String entId, 
                                   @QueryMap Map<String, String> params);

    /**
     * 获取移动端标签数据
     * @param entId 企业ID
     * @param params 查询参数
     * @return 移动端标签数据
     */
    @GET("space-{entId}/api2/view/data/information/label/isMobile/android")
    Observable<String> getMobileLabelData(@Path("entId") String entId, 
                                     @QueryMap Map<String, String> params);

    /**
     * 保存应用卡片
     * @param entId 企业ID
     * @param params 应用卡片参数
     * @return 保存结果数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/uiengine/config/saveappcard")
    Observable<String> saveAppCard(@Path("entId") String entId,
                               @FieldMap Map<String, String> params);

    /**
     * 获取应用链接
     * @param entId 企业ID
     * @param params 查询参数
     * @return 应用链接数据
     */
    @GET("space-{entId}/napi/form/app/link")
    Observable<String> getAppLink(@Path("entId") String entId, 
                                @QueryMap Map<String, String> params);

    /**
     * 获取子表数据
     * @param entId 企业ID
     * @param masterTableId 主表ID
     * @param params 查询参数
     * @return 子表数据
     */
    @GET("space-{entId}/api/information/data/slave/{masterTableId}/isMobile/android")
    Observable<String> getSlaveData(@Path("entId") String entId,
                                             @Path("masterTableId") String masterTableId,
                                             @QueryMap Map<String, String> params);

    /**
     * 获取关联数据
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param recordId 记录ID
     * @return 关联数据
     */
    @GET("space-{entId}/api2/app/associated_data/{appType}/{appId}/{recordId}")
    Observable<String> getAssociatedData(@Path("entId") String entId,
                                         @Path("appType") String appType,
                                         @Path("appId") String appId,
                                         @Path("recordId") String recordId);

    /**
     * 自定义保存页面视图
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param params 页面参数
     * @return 保存结果数据
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/uiengine/pageview/customSave/{appType}/{appId}")
    Observable<String> saveCustomPageView(@Path("entId") String entId,
                                     @Path("appType") String appType,
                                     @Path("appId") String appId,
                                     @FieldMap Map<String, String> params);

    /**
     * 计算按钮
     * @param entId 企业ID
     * @param module 模块
     * @param appId 应用ID
     * @param body 请求体
     * @return 计算结果数据
     */
    @POST("space-{entId}/api2/app/calculatebutton/{module}/{appId}")
    Observable<String> calculateButton(@Path("entId") String entId,
                                                  @Path("module") String module,
                                                  @Path("appId") String appId,
                                                  @retrofit2.http.Body RequestBody body);

    /**
     * 添加应用链接（关联数据）
     * @param entId 企业ID
     * @param appType 应用类型
     * @param appId 应用ID
     * @param params recordId, instanceId, rAppId, rModule, rRecordIds, nodeKey
     * @return 添加结果
     */
    @FormUrlEncoded
    @POST("space-{entId}/api2/app/link/{appType}/{appId}")
    Observable<String> addAppLinks(@Path("entId") String entId,
                                   @Path("appType") String appType,
                                   @Path("appId") String appId,
                                   @FieldMap Map<String, String> params);
}
