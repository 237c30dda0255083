/*
 * Holds the string codes for general, sub-workflow and system nodes.
 */
package com.galveza.flowbase.model.node;

public class NodeType {

    //常规节点
    public static String GENERAL = "general";
    //子流程节点
    public static String SUB_FLOW = "subworkflow";
    //完结节点
    public static String SYSTEM = "system";

}
