package com.galveza.export.smartai;

/**
 * 智能AI模块二次开发路由表
 */
public interface SmartAiRouterTable {
    /**
     * 智能AI模块路由goup
     */
    String PATH_GROUP_SMART_AI = "/smartai";

    /**
     * 智能AI页面
     * 参数:
     * <p>
     * "robotName" -> {@code string} 小I机器人名称
     */
    String PATH_PAGE_SMART_AI = PATH_GROUP_SMART_AI + "/SmartAiActivity";
}
