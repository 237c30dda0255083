package com.galveza.flowbase.model.slave;

/**
 * 表格类型
 */

public class SlaveType {
    /**
     * 新T表
     */
    public static final String TYPE_SLAVE = "slave";
    /**
     * 关联流程
     */
    public static final String TYPE_ASSOCIATE = "associate";
    /**
     * 关联表
     */
    public static final String TYPE_SUBAPP = "subapp";
}
