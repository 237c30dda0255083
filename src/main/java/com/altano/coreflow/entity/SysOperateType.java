/*
 * Groups the string codes for flow operations, each with its meaning noted above it. The codes mix
 * lowercase words such as save, next, pay and repeat with uppercase ones, and String.equals is
 * case-sensitive, so comparisons must match case exactly.
 */
package com.altano.coreflow.entity;

/**
 * Every member is a public static final String, so callers read the codes through the class name,
 * and an instance would carry no state.
 */
public  class SysOperateType {

    //措施：保存草稿
    public static final String SAVE_DRAFT = "save";
    //措施：返回上一级
    public static final String BACKSPACE = "BACKSPACE";
    //措施：删除流程
    public static final String DELETE_FLOW = "DELETEWORKFLOW";
    //措施：历史
    public static final String HISTORY = "HISTORY";
    //措施：超期强制收
    public static final String BEYONDTIME = "BEYONDTIME";
    //措施：取回
    public static final String GETBACK = "GETBACK";
    //抄送
    public static final String CC_FLOW = "CCWORKFLOW";
    //邀批
    public static final String COMMENT = "COMMENT";
    //复牍
    public static final String REPEAT = "repeat";
    //转主办
    public static final String ENTRUST = "ENTRUST";
    //废除流程
    public static final String ZUOFEI = "INVALID";
    //恢复流程
    public static final String RECOVER_FLOW = "RECOVERWORKFLOW";
    //终止流程
    public static final String BREAK_FLOW = "BREAKWORKFOLW";
    //拒绝委托
    public static final String REFUSE_ENTRUST = "REFUSEENTRUST";
    //接受委托
    public static final String RECIEVE_ENTRUST = "RECIEVEENTRUST";
    //撤销委托
    public static final String CANCEL_ENTRUST = "CANCELENTRUST";
    //提交/继续办理
    public static final String SUBMIT = "next";
    //打印
    public static final String PRINT = "PRINT";
    //支付
    public static final String PAY = "pay";
    //督办
    public static final String URGE = "URGE";
    //超级管理员强制修改数据
    public static final String SUPER_EDIT = "SUPERADMINEDIT";
    //超级管理员退回操作
    public static final String SUPER_ROLLBACK = "SUPERADMINROLLBACK";

}
