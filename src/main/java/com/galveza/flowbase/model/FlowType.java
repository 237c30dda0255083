package com.galveza.flowbase.model;

/**
 * String values compared against the type field of FlowData.
 */
public class FlowType {
    /**
     * type -类型 :
     * “information” 信息管理
     * “workflow”工作流
     */
    public static final String INFO = "information";
    public static final String WF = "workflow";
}
