/*
 * Int codes 0, 1 and 2 naming edit, new and view actions on a flow.
 */
package com.galveza.flowbase.model;

public class ActionStatus {
    public static final int ACTION_EDIT = 0;   //编辑流程
    public static final int ACTION_NEW = 1;     //新建流程
    public static final int ACTION_VIEW = 2;    //查看流程
}
