/*
 * Mutable holder for flow-related parameters: enterprise, app, node, table, instance, step and
 * master-record ids, plus titles, labels, an action code and flags. A caller builds one with a
 * constructor, fills the rest through setters and passes it on. The class does no checking or
 * derivation; each getter simply returns the value last set.
 */
package com.galveza.flowbase.api.param;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class FlowParam {
    @SuppressWarnings("all")
    private Context context;
    private String entId;
    private String appId;
    private String subPageType;//子页面类型
    private String type;
    private String nodeId;
    /**
     * Independent of nodeId: setting one never updates the other, so callers decide which one to
     * read.
     */
    private ArrayList<String> nodeIds;
    private String nodeTitle;
    private String title;
    private String fields;
    private String labelId;
    private String labelName;
    /**
     * Starts false explicitly; the field default would give the same value.
     */
    private boolean nodeJudge = false; // ture 表示已经判断过nodeId是否是多个 false 表示还没判断
    private String real_handler;
    private ArrayList<String> tableIds;
    private String scId;
    private String instanceId;
    private String masterTableId;
    private String masterRecordId;
    private String stepId;
    /**
     * Stays 0 unless setAction is called, so 0 is what an unset action reads as.
     */
    private int action;

    private String status;
    private String unwriteField;
    private boolean backNeedDelete;//从当前activity跳转nextActivity，是否返回回来当前页面删除记录

    /**
     * Leaves every field at its default: null references, false flags and action 0.
     */
    public FlowParam() {

    }

    public FlowParam(@NonNull String appId) {
        this.appId = appId;
    }

    /**
     * The only constructor that sets a context; the others leave it null until setContext is
     * called.
     */
    public FlowParam(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }


    public int getAction() {
        return action;
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public String getEntId() {
        return entId;
    }

    public String getFields() {
        return fields;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getMasterRecordId() {
        return masterRecordId;
    }

    public String getMasterTableId() {
        return masterTableId;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this parameter object.
     */
    public ArrayList<String> getNodeIds() {
        return nodeIds;
    }

    public String getNodeTitle() {
        return nodeTitle;
    }

    public String getReal_handler() {
        return real_handler;
    }

    public String getScId() {
        return scId;
    }

    public String getStatus() {
        return status;
    }

    public String getStepId() {
        return stepId;
    }

    public String getSubPageType() {
        return subPageType;
    }

    public ArrayList<String> getTableIds() {
        return tableIds;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUnwriteField() {
        return unwriteField;
    }

    public boolean isBackNeedDelete() {
        return backNeedDelete;
    }

    public boolean isNodeJudge() {
        return nodeJudge;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBackNeedDelete(boolean backNeedDelete) {
        this.backNeedDelete = backNeedDelete;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setMasterRecordId(String masterRecordId) {
        this.masterRecordId = masterRecordId;
    }

    public void setMasterTableId(String masterTableId) {
        this.masterTableId = masterTableId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Stores the reference without copying, so the caller's later edits to the list are visible
     * here.
     */
    public void setNodeIds(ArrayList<String> nodeIds) {
        this.nodeIds = nodeIds;
    }

    public void setNodeJudge(boolean nodeJudge) {
        this.nodeJudge = nodeJudge;
    }

    public void setNodeTitle(String nodeTitle) {
        this.nodeTitle = nodeTitle;
    }

    public void setReal_handler(String real_handler) {
        this.real_handler = real_handler;
    }

    public void setScId(String scId) {
        this.scId = scId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public void setSubPageType(String subPageType) {
        this.subPageType = subPageType;
    }

    /**
     * Shares the list in the same way as setNodeIds: the given list is kept as is, and null is
     * accepted.
     */
    public void setTableIds(ArrayList<String> tableIds) {
        this.tableIds = tableIds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnwriteField(String unwriteField) {
        this.unwriteField = unwriteField;
    }


}
