/*
 * Mutable holder for info parameters: enterprise, app and label ids, a title, field lists, master
 * and instance ids, slave item values, animation values and several boolean flags. It is filled
 * through constructors and setters and read through getters. Nothing is validated, derived or
 * cross-checked, so any combination of values a caller sets is kept as given.
 */
package com.galveza.flowbase.api.param;

import android.content.Context;

import com.galveza.flowbase.model.slave.SlaveItemField;

import java.util.ArrayList;

public class InfoParam {
    /**
     * Set only by the two-argument constructor or by setContext, and kept as a strong reference
     * for the lifetime of this object.
     */
    private Context context;
    private String entId;
    private String appId;
    private String subPageType;//子页面类型
    /**
     * Defaults to 0 when no setter runs.
     */
    private int action;
    private String labelId;
    /**
     * needCallback and needCallbackFinish are separate flags; setting one leaves the other
     * unchanged.
     */
    private boolean needCallback;
    private String infoTitle;
    private String fields;
    private String qrcode_fields;
    private String params;
    private String masterTableId;
    private String masterRecordId;
    private String instanceId;
    private String unwriteField; //单元映射字段
    private boolean deleteBtnVisible; // 显示删除按钮
    private ArrayList<SlaveItemField> slaveItemValueList;
    private boolean backNeedDelete;//从当前activity跳转nextActivity，是否返回回来当前页面删除记录
    private boolean fromScanQRCode;//是否来自扫码跳转
    private boolean needCallbackFinish;//表单是不是点确认发布、完成、发送后关闭当前页面
    private boolean customAnim;//自定义动画

    /**
     * Both default to 0 and are stored regardless of customAnim; the class itself does not link
     * the three values.
     */
    private int enterAnim;
    private int exitAnim;
    private boolean isJumpToList = false;//是否直接跳转到列表
    /**
     * Held as a String, not a boolean, so any text value can be stored and read back unchanged.
     */
    private String is_remind;



    /**
     * All fields keep their Java defaults here, except isJumpToList, which is explicitly set to
     * false with the same effect.
     */
    public InfoParam() {

    }

    public InfoParam(String appId) {
        this.appId = appId;
    }

    public InfoParam(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }


    public int getAction() {
        return action;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isBackNeedDelete() {
        return backNeedDelete;
    }

    public Context getContext() {
        return context;
    }

    public String getEntId() {
        return entId;
    }


    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public String getFields() {
        return fields;
    }

    public String getInfoTitle() {
        return infoTitle;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getIs_remind() {
        return is_remind;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getMasterRecordId() {
        return masterRecordId;
    }

    public String getMasterTableId() {
        return masterTableId;
    }


    public String getParams() {
        return params;
    }

    public String getQrcode_fields() {
        return qrcode_fields;
    }

    /**
     * Returns the stored list directly, so edits made through it change this object's contents.
     */
    public ArrayList<SlaveItemField> getSlaveItemValueList() {
        return slaveItemValueList;
    }

    public String getSubPageType() {
        return subPageType;
    }




    public String getUnwriteField() {
        return unwriteField;
    }

    public boolean isCustomAnim() {
        return customAnim;
    }

    public boolean isDeleteBtnVisible() {
        return deleteBtnVisible;
    }

    public boolean isFromScanQRCode() {
        return fromScanQRCode;
    }

    public boolean isJumpToList() {
        return isJumpToList;
    }

    public boolean isNeedCallback() {
        return needCallback;
    }

    public boolean isNeedCallbackFinish() {
        return needCallbackFinish;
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

    public void setCustomAnim(boolean customAnim) {
        this.customAnim = customAnim;
    }

    public void setDeleteBtnVisible(boolean deleteBtnVisible) {
        this.deleteBtnVisible = deleteBtnVisible;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    /**
     * Takes any int as given, with no range check.
     */
    public void setEnterAnim(int enterAnim) {
        this.enterAnim = enterAnim;
    }

    public void setExitAnim(int exitAnim) {
        this.exitAnim = exitAnim;
    }

    public void setFields(String fields) {
        this.fields = fields;
    }

    public void setFromScanQRCode(boolean fromScanQRCode) {
        this.fromScanQRCode = fromScanQRCode;
    }

    public void setInfoTitle(String infoTitle) {
        this.infoTitle = infoTitle;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setIs_remind(String is_remind) {
        this.is_remind = is_remind;
    }

    /**
     * Assigns without "this" because the parameter name jumpToList differs from the field name
     * isJumpToList.
     */
    public void setJumpToList(boolean jumpToList) {
        isJumpToList = jumpToList;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setMasterRecordId(String masterRecordId) {
        this.masterRecordId = masterRecordId;
    }

    public void setMasterTableId(String masterTableId) {
        this.masterTableId = masterTableId;
    }

    public void setNeedCallback(boolean needCallback) {
        this.needCallback = needCallback;
    }

    public void setNeedCallbackFinish(boolean needCallbackFinish) {
        this.needCallbackFinish = needCallbackFinish;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setQrcode_fields(String qrcode_fields) {
        this.qrcode_fields = qrcode_fields;
    }

    /**
     * Keeps the caller's list by reference, so later edits to it are seen through
     * getSlaveItemValueList.
     */
    public void setSlaveItemValueList(ArrayList<SlaveItemField> slaveItemValueList) {
        this.slaveItemValueList = slaveItemValueList;
    }

    public void setSubPageType(String subPageType) {
        this.subPageType = subPageType;
    }


    public void setUnwriteField(String unwriteField) {
        this.unwriteField = unwriteField;
    }

}
