/*
 * Builds ARouter postcards for the flow and info pages listed in FlowRouterTable, and fetches the
 * two module services stored under its service paths. Each builder starts from one route path and
 * always puts its fixed extras: the app id, an action int and any boolean flags. It adds an
 * optional string or list only when that value is non-empty, so the receiving page falls back to
 * its own default for a missing key. The get* methods return the postcard so the caller can decide
 * how to open it. The go* methods navigate at once, and the goFlow and goInfo overload chains fill
 * in defaults and end in a variant that takes a Context.
 */
package com.galveza.flowbase.api.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveza.flowbase.api.ICoreFlowService;
import com.galveza.flowbase.api.IDataSourceService;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.flowbase.api.router.FlowRouterTable;
import com.galveza.flowbase.model.slave.SlaveItemField;
import com.wkjack.rxresultx.RxResult;

import java.util.ArrayList;

/**
 * description:获取模块服务及跳转模块页面
 */

public class CoreFlowServiceUtil {

    /**
     * Looks up the flow service by its service path. ARouter's navigation() returns an Object, so
     * the result is cast here; a null result stays null through the cast.
     */
    public static ICoreFlowService getFlowService() {
        return (ICoreFlowService) ARouter.getInstance().build(FlowRouterTable.PATH_SERVICE_FLOW).navigation();
    }

    /**
     * Same lookup for the data-source service under PATH_SERVICE_DATA_SOURCE, so callers face the
     * same possible null.
     */
    public static IDataSourceService getDataSourceService() {
        return (IDataSourceService) ARouter.getInstance().build(FlowRouterTable.PATH_SERVICE_DATA_SOURCE).navigation();
    }

    /**
     * 工作流-子表单详情
     *
     * @param flowParam the flow child detail param
     */
    public static Postcard getFlowChildDetail(@NonNull FlowParam flowParam) {
        // Builds the full-screen flow child-form route. The flow's app id travels under the key
        // workflowId, and action is always put. Every other value is added only when present, so
        // the page uses its own default for any absent key.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_FLOW_CHILD_DETAIL)
                .withString("workflowId", flowParam.getAppId())
                .withInt("action", flowParam.getAction());

        // TextUtils.isEmpty treats null and "" alike, so an empty value is never sent as an extra.
        // For example, an entId of "" leaves the bundle without an entId key.
        if (!TextUtils.isEmpty(flowParam.getEntId())) {
            postcard.withString("entId", flowParam.getEntId());
        }
        if (!TextUtils.isEmpty(flowParam.getInstanceId())) {
            postcard.withString("instanceId", flowParam.getInstanceId());
        }
        if (!TextUtils.isEmpty(flowParam.getNodeId())) {
            postcard.withString("nodeId", flowParam.getNodeId());
        }
        if (!TextUtils.isEmpty(flowParam.getSubPageType())) {
            postcard.withString("subPageType", flowParam.getSubPageType());
        }
        // The extra key is spelled stepid in lower case, here and in getFlowDetail, so the
        // receiving page must read that exact key.
        if (!TextUtils.isEmpty(flowParam.getStepId())) {
            postcard.withString("stepid", flowParam.getStepId());
        }
        if (!TextUtils.isEmpty(flowParam.getScId())) {
            postcard.withString("scId", flowParam.getScId());
        }
        // A list is put only when it has at least one element. Both null and an empty list leave
        // nodeIds out.
        ArrayList<String> nodeIds = flowParam.getNodeIds();
        if (nodeIds != null && !nodeIds.isEmpty()) {
            postcard.withStringArrayList("nodeIds", nodeIds);
        }
        //标签类型表单
        if(!TextUtils.isEmpty(flowParam.getLabelName())){
            postcard.withString("labelName", flowParam.getLabelName());
        }
        // masterTableId, masterRecordId and tableIds are carried by this builder but not by
        // getFlowDetail. getFlowDetail in turn adds nodeJudge, status, type and other keys that
        // this one lacks.
        if(!TextUtils.isEmpty(flowParam.getMasterTableId())){
            postcard.withString("masterTableId", flowParam.getMasterTableId());
        }
        if(!TextUtils.isEmpty(flowParam.getMasterRecordId())){
            postcard.withString("masterRecordId", flowParam.getMasterRecordId());
        }
        ArrayList<String> tableIds = flowParam.getTableIds();
        if(tableIds!=null&&!tableIds.isEmpty()){
            postcard.withStringArrayList("tableIds", tableIds);
        }

        // The postcard is returned without navigating, so the caller chooses how to open it or
        // adds more extras first.
        return postcard;
    }

    /**
     * 工作流跳转 app应用主页
     *
     * @param entId   the ent id
     * @param appId   the app id
     * @param labelId 标签目录的id
     */
    public static void goFlow(String entId, @NonNull String appId, String labelId) {
        // isNeedLoadAppInfo defaults to true.
        goFlow(entId, appId, labelId, true);
    }

    /**
     * @param entId             the ent id
     * @param appId             the app id
     * @param labelId           标签目录的id
     * @param isNeedLoadAppInfo 是否需要加载应用信息
     */
    public static void goFlow(String entId, @NonNull String appId, String labelId, boolean isNeedLoadAppInfo) {
        // Passes a null Context, which fails the FragmentActivity check in the five-argument
        // overload, so these overloads always navigate through postcard.navigation().
        goFlow(null, entId, appId, labelId, isNeedLoadAppInfo);
    }

    /**
     * 工作流跳转 app应用主页
     *
     * @param entId the ent id
     * @param appId the app id
     */
    public static void goFlow(String entId, @NonNull String appId) {
        // goFlow(entId, appId) therefore runs as goFlow(null, entId, appId, null, true): there is
        // no labelId extra and isNeedLoadAppInfo is true.
        goFlow(entId, appId, null);
    }

    /**
     * Opens the flow list page for one app. appId and isNeedLoadAppInfo are always put; entId and
     * labelId are put only when non-empty.
     */
    public static void goFlow(Context context, String entId, @NonNull String appId, String labelId, boolean isNeedLoadAppInfo) {
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_FLOW)
                .withString("appId", appId);
        if (!TextUtils.isEmpty(entId)) {
            postcard.withString("entId", entId);
        }
        if (!TextUtils.isEmpty(labelId)) {
            postcard.withString("labelId", labelId);
        }
        // Put unconditionally, so the page receives an explicit false as well as an explicit true.
        postcard.withBoolean("isNeedLoadAppInfo", isNeedLoadAppInfo);
        // With a FragmentActivity, the postcard is handed to RxResult bound to that activity, with
        // a null second argument, instead of being navigated directly. Any other Context, or null,
        // takes the plain ARouter path.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            RxResult.in(activity).start(postcard, null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 工作流跳转 详情页
     *
     * @param flowParam the flow detail param
     */
    public static void goFlowDetail(@NonNull FlowParam flowParam) {
        // Builds the detail postcard and navigates at once, so no transition or result handling
        // can be added. Use getFlowDetail when either is needed.
        getFlowDetail(flowParam).navigation();
    }

    /**
     * 工作流 具体流转流程 详情页
     *
     * @param flowParam the flow detail param
     */
    public static Postcard getFlowDetail(@NonNull FlowParam flowParam) {
        // Opens the flow detail page. Four extras are always put: the app id as workflowId,
        // action, and the nodeJudge and backNeedDelete flags. The two booleans arrive even when
        // they are false.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_FLOW_DETAIL)
                .withString("workflowId", flowParam.getAppId())
                .withInt("action", flowParam.getAction())
                .withBoolean("nodeJudge", flowParam.isNodeJudge())
                .withBoolean("backNeedDelete", flowParam.isBackNeedDelete());
        if (!TextUtils.isEmpty(flowParam.getEntId())) {
            postcard.withString("entId", flowParam.getEntId());
        }
        if (!TextUtils.isEmpty(flowParam.getInstanceId())) {
            postcard.withString("instanceId", flowParam.getInstanceId());
        }
        if (!TextUtils.isEmpty(flowParam.getNodeId())) {
            postcard.withString("nodeId", flowParam.getNodeId());
        }
        if (!TextUtils.isEmpty(flowParam.getNodeTitle())) {
            postcard.withString("nodeTitle", flowParam.getNodeTitle());
        }
        if (!TextUtils.isEmpty(flowParam.getSubPageType())) {
            postcard.withString("subPageType", flowParam.getSubPageType());
        }
        if (!TextUtils.isEmpty(flowParam.getStepId())) {
            postcard.withString("stepid", flowParam.getStepId());
        }
        if (!TextUtils.isEmpty(flowParam.getScId())) {
            postcard.withString("scId", flowParam.getScId());
        }
        if (!TextUtils.isEmpty(flowParam.getStatus())) {
            postcard.withString("status", flowParam.getStatus());
        }
        if (!TextUtils.isEmpty(flowParam.getType())) {
            postcard.withString("type", flowParam.getType());
        }
        ArrayList<String> nodeIds = flowParam.getNodeIds();
        if (nodeIds != null && !nodeIds.isEmpty()) {
            postcard.withStringArrayList("nodeIds", nodeIds);
        }
        if (!TextUtils.isEmpty(flowParam.getReal_handler())) {
            postcard.withString("real_handler", flowParam.getReal_handler());
        }
        //标签类型表单
        if(!TextUtils.isEmpty(flowParam.getLabelId())){
            postcard.withString("labelId", flowParam.getLabelId());
        }
        if(!TextUtils.isEmpty(flowParam.getLabelName())){
            postcard.withString("labelName", flowParam.getLabelName());
        }
        if(!TextUtils.isEmpty(flowParam.getUnwriteField())){
            postcard.withString("unwriteField", flowParam.getUnwriteField());
        }
        // fields and unwriteField are passed through as unchanged strings; their format is up to
        // the detail page.
        if(!TextUtils.isEmpty(flowParam.getFields())){
            postcard.withString("fields", flowParam.getFields());
        }
        return postcard;
    }

    /**
     * 数据 app应用主页
     *
     * @param entId   the ent id
     * @param appId   the app id
     * @param labelId 标签目录的id
     * @param params  查询参数
     */
    public static void goInfo(String entId, @NonNull String appId, String labelId, String params, boolean isNeedLoadAppInfo) {
        // Passes a null Context again, so this chain always ends in postcard.navigation().
        goInfo(null, entId, appId, labelId, params, isNeedLoadAppInfo);
    }

    /**
     * 信息跳转 app应用主页
     *
     * @param entId   the ent id
     * @param appId   the app id
     * @param labelId 标签目录的id
     */
    public static void goInfo(String entId, @NonNull String appId, String labelId) {
        // Defaults to no params and isNeedLoadAppInfo true.
        goInfo(entId, appId, labelId, null, true);
    }

    /**
     * Mirrors the five-argument goFlow but targets PATH_INFO and adds an optional params string.
     * For example, a params of null or "" leaves that key out, while isNeedLoadAppInfo is always
     * put.
     */
    public static void goInfo(Context context, String entId, @NonNull String appId, String labelId, String params, boolean isNeedLoadAppInfo) {
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO)
                .withString("appId", appId);
        if (!TextUtils.isEmpty(entId)) {
            postcard.withString("entId", entId);
        }
        if (!TextUtils.isEmpty(labelId)) {
            postcard.withString("labelId", labelId);
        }
        if (!TextUtils.isEmpty(params)) {
            postcard.withString("params", params);
        }
        postcard.withBoolean("isNeedLoadAppInfo", isNeedLoadAppInfo);
        // Same dispatch as goFlow: RxResult for a FragmentActivity, direct navigation otherwise.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            RxResult.in(activity).start(postcard, null);
        } else {
            postcard.navigation();
        }
    }

    /**
     * 数据 app应用主页
     *
     * @param entId the ent id
     * @param appId the app id
     */
    public static void goInfo(String entId, @NonNull String appId) {
        // Resolves to goInfo(null, entId, appId, null, null, true).
        goInfo(entId, appId, null);
    }

    /**
     * 数据 具体数据条详情页
     *
     * @param infoParam the info detail param
     */
    public static void goInfoDetail(@NonNull InfoParam infoParam) {
        // Navigates the postcard from getInfoDetail(InfoParam) directly.
        getInfoDetail(infoParam).navigation();
    }

    /**
     * 数据 具体数据条详情页详情页
     *
     * @param infoParam the info detail param
     */
    public static Postcard getInfoDetail(@NonNull InfoParam infoParam) {
        // The fullest builder for the info detail page. Seven extras are always put (appId, action
        // and five booleans), followed by up to ten optional strings. The shorter overloads below
        // build the same route with only some of these keys, so a page opened through them sees
        // its defaults for the rest.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO_DETAIL)
                .withString("appId", infoParam.getAppId())
                .withInt("action", infoParam.getAction())
                .withBoolean("needCallback", infoParam.isNeedCallback())
                .withBoolean("backNeedDelete", infoParam.isBackNeedDelete())
                .withBoolean("needCallbackFinish", infoParam.isNeedCallbackFinish())
                .withBoolean("fromScanQRCode", infoParam.isFromScanQRCode())
                .withBoolean("isJumpToList", infoParam.isJumpToList());
        if (!TextUtils.isEmpty(infoParam.getEntId())) {
            postcard.withString("entId", infoParam.getEntId());
        }
        if (!TextUtils.isEmpty(infoParam.getInstanceId())) {
            postcard.withString("instanceId", infoParam.getInstanceId());
        }
        if (!TextUtils.isEmpty(infoParam.getSubPageType())) {
            postcard.withString("subPageType", infoParam.getSubPageType());
        }
        if (!TextUtils.isEmpty(infoParam.getInfoTitle())) {
            postcard.withString("infoTitle", infoParam.getInfoTitle());
        }
        // The getter is getIs_remind and the key is is_remind. This is the same key the
        // seven-argument goInfoDetail uses for its isRemind argument.
        if (!TextUtils.isEmpty(infoParam.getIs_remind())) {
            postcard.withString("is_remind", infoParam.getIs_remind());
        }
        if (!TextUtils.isEmpty(infoParam.getFields())) {
            postcard.withString("fields", infoParam.getFields());
        }
        if (!TextUtils.isEmpty(infoParam.getQrcode_fields())) {
            postcard.withString("qrcode_fields", infoParam.getQrcode_fields());
        }
        if(!TextUtils.isEmpty(infoParam.getUnwriteField())){
            postcard.withString("unwriteField", infoParam.getUnwriteField());
        }
        if(!TextUtils.isEmpty(infoParam.getParams())){
            postcard.withString("params", infoParam.getParams());
        }
        if(!TextUtils.isEmpty(infoParam.getLabelId())){
            postcard.withString("labelId", infoParam.getLabelId());
        }

        return postcard;
    }

    /**
     * 数据 具体数据条详情页
     *
     * @param entId        the ent id
     * @param appId        the app id
     * @param instanceId   the instance id
     * @param action       the action
     * @param needCallback 是否需要回调
     * @param subPageType  子页面类型
     */
    public static Postcard getInfoDetail(String entId, @NonNull String appId, String instanceId, int action, boolean needCallback, String subPageType) {
        // Returns an info detail postcard with appId, action and needCallback always set, and with
        // entId, instanceId and subPageType only when non-empty. None of the other keys from the
        // InfoParam overload are put.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO_DETAIL)
                .withString("appId", appId)
                .withInt("action", action)
                .withBoolean("needCallback", needCallback);
        if (!TextUtils.isEmpty(entId)) {
            postcard.withString("entId", entId);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            postcard.withString("instanceId", instanceId);
        }
        if (!TextUtils.isEmpty(subPageType)) {
            postcard.withString("subPageType", subPageType);
        }
        return postcard;
    }

    /**
     * 数据 具体数据条详情页
     */
    public static void goInfoDetail(String entId, @NonNull String appId, String instanceId, int action, String infoTitle) {
        // Fills in needCallback false and no remind value. The is_remind key is therefore left
        // out, while needCallback is still put explicitly as false.
        goInfoDetail(entId, appId, instanceId, action, infoTitle, false, null);
    }

    /**
     * Builds and navigates in one step. needCallback is always put, as the last extra before
     * navigation.
     */
    public static void goInfoDetail(String entId, @NonNull String appId, String instanceId, int action, String infoTitle, boolean needCallback, String isRemind) {
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO_DETAIL)
                .withString("appId", appId)
                .withInt("action", action);
        if (!TextUtils.isEmpty(entId)) {
            postcard.withString("entId", entId);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            postcard.withString("instanceId", instanceId);
        }
        if (!TextUtils.isEmpty(infoTitle)) {
            postcard.withString("infoTitle", infoTitle);
        }
        if (!TextUtils.isEmpty(isRemind)) {
            postcard.withString("is_remind", isRemind);
        }
        postcard.withBoolean("needCallback", needCallback)
                .navigation();
    }

    /**
     * 数据 具体数据条详情页  扫码跳转，展示字段由参数传入
     */
    public static void goInfoDetail(String entId, @NonNull String appId, String instanceId, int action, String infoTitle, boolean needCallback, boolean fromScanQRCode, String fields, String qrcode_fields) {
        // Scan-code variant. fields and qrcode_fields are passed on as given when non-empty, and
        // fromScanQRCode and needCallback are always put. For example, a fromScanQRCode of false
        // still reaches the page as an explicit false.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO_DETAIL)
                .withString("appId", appId)
                .withInt("action", action);
        if (!TextUtils.isEmpty(entId)) {
            postcard.withString("entId", entId);
        }
        if (!TextUtils.isEmpty(instanceId)) {
            postcard.withString("instanceId", instanceId);
        }
        if (!TextUtils.isEmpty(infoTitle)) {
            postcard.withString("infoTitle", infoTitle);
        }
        if (!TextUtils.isEmpty(fields)) {
            postcard.withString("fields", fields);
        }
        if (!TextUtils.isEmpty(qrcode_fields)) {
            postcard.withString("qrcode_fields", qrcode_fields);
        }
        postcard.withBoolean("needCallback", needCallback)
                .withBoolean("fromScanQRCode", fromScanQRCode)
                .navigation();
    }

    /**
     * 信息-子表单详情
     *
     * @param infoParam the info child detail param
     */
    public static Postcard getInfoChildDetail(@NonNull InfoParam infoParam) {
        // Full-screen info child form. appId and action are always put; entId, instanceId,
        // subPageType and the master table and record ids are put only when non-empty.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO_CHILD_DETAIL)
                .withString("appId", infoParam.getAppId())
                .withInt("action", infoParam.getAction());
        if (!TextUtils.isEmpty(infoParam.getEntId())) {
            postcard.withString("entId", infoParam.getEntId());
        }
        if (!TextUtils.isEmpty(infoParam.getInstanceId())) {
            postcard.withString("instanceId", infoParam.getInstanceId());
        }
        if (!TextUtils.isEmpty(infoParam.getSubPageType())) {
            postcard.withString("subPageType", infoParam.getSubPageType());
        }
        if(!TextUtils.isEmpty(infoParam.getMasterTableId())){
            postcard.withString("masterTableId", infoParam.getMasterTableId());
        }
        if(!TextUtils.isEmpty(infoParam.getMasterRecordId())){
            postcard.withString("masterRecordId", infoParam.getMasterRecordId());
        }
        return postcard;
    }


    /**
     * 信息-子表单弹窗
     *
     * @param infoParam the info child detail param
     */
    public static Postcard getInfoChildDetailDialog(@NonNull InfoParam infoParam) {
        // Half-screen info child dialog route. Besides the child-detail keys, it always puts
        // deleteBtnVisible, may carry the slave item list, and may set a transition.
        Postcard postcard = ARouter.getInstance().build(FlowRouterTable.PATH_INFO_CHILD_DETAIL_DIALOG)
                .withString("appId", infoParam.getAppId())
                .withInt("action", infoParam.getAction())
                .withBoolean("deleteBtnVisible", infoParam.isDeleteBtnVisible());
        if (!TextUtils.isEmpty(infoParam.getEntId())) {
            postcard.withString("entId", infoParam.getEntId());
        }
        if (!TextUtils.isEmpty(infoParam.getInstanceId())) {
            postcard.withString("instanceId", infoParam.getInstanceId());
        }
        if (!TextUtils.isEmpty(infoParam.getSubPageType())) {
            postcard.withString("subPageType", infoParam.getSubPageType());
        }
        if(!TextUtils.isEmpty(infoParam.getMasterTableId())){
            postcard.withString("masterTableId", infoParam.getMasterTableId());
        }
        if(!TextUtils.isEmpty(infoParam.getMasterRecordId())){
            postcard.withString("masterRecordId", infoParam.getMasterRecordId());
        }
        // SlaveItemField must be Parcelable for withParcelableArrayList to compile. A null or
        // empty list is not put.
        ArrayList<SlaveItemField> slaveItemValueList = infoParam.getSlaveItemValueList();
        if(slaveItemValueList!=null&&!slaveItemValueList.isEmpty()) {
            postcard.withParcelableArrayList("slaveItemValueList", slaveItemValueList);
        }
        // The enter and exit animation ids are applied only when isCustomAnim is true. Otherwise
        // no transition is set on the postcard, whatever getEnterAnim and getExitAnim hold.
        if (infoParam.isCustomAnim()) {
            postcard.withTransition(infoParam.getEnterAnim(), infoParam.getExitAnim());
        }
        return postcard;
    }

}
