/*
 * Handles the openFormDetail bridge call from a web page: it reads app, record and title fields
 * from the call's JSON data, builds an InfoParam or FlowParam, and asks the app-config service to
 * open a detail page. Requests whose subPageInfo parses go to child-detail or linked-detail
 * navigation, and all others go to a plain detail page. Each navigation passes a result lambda
 * bound to the call's callback. On RESULT_OK, each of those handlers goes through refreshH5 to
 * send an isNeedRefresh value of 1 back to the page.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.webview.JsBridgeNativeCallBack;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仅适用于信息、流程打开详情页面
 */
public class OpenFormDetailJSImpl extends JsTemplateAbsImpl {

    /**
     * The page invokes this handler by this name, and jsToNative then runs openFormDetailJS.
     */
    @Override
    public String getJSName() {
        return "openFormDetail";
    }

    @Override
    public void jsToNative() {
        openFormDetailJS();
    }

    /**
     * Result handler for flow child pages. A null result or any code other than RESULT_OK leaves
     * the page without a callback.
     */
    private void onFlowSubPageResult(final JsBridgeNativeCallBack callBackObj, RxResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.getResultCode() == Activity.RESULT_OK){
            refreshH5(callBackObj, true);
        }
    }

    /**
     * Same rule as the flow child handler, used for information child pages.
     */
    private void onInfoSubPageResult(final JsBridgeNativeCallBack callBackObj,RxResultInfo resultInfo) {
        if (resultInfo != null && resultInfo.getResultCode() == Activity.RESULT_OK){
           refreshH5(callBackObj, true);
        }
    }
    
    /**
     * Like the other link and detail handlers below, this reads the result code directly and sends
     * the refresh callback only on RESULT_OK.
     */
    private void onLinkInfoResult(final JsBridgeNativeCallBack callBackObj,RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK){
            refreshH5(callBackObj, true);
        }
    }

    private void onLinkFlowResult(final JsBridgeNativeCallBack callBackObj,RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK){
            refreshH5(callBackObj, true);
        }
    }
    
    private void onInfoDetailResult(final JsBridgeNativeCallBack callBackObj,RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK){
            refreshH5(callBackObj, true);
        }
    }

    private void onFlowDetailResult(final JsBridgeNativeCallBack callBackObj,RxResultInfo resultInfo) {
        if (resultInfo.getResultCode() == Activity.RESULT_OK){
            refreshH5(callBackObj, true);
        }
    }
    
    /**
     * Without a bridge entity there is no data or callback to work with, so the call is dropped.
     */
    private void openFormDetailJS() {
        if (jsEntity == null) {
            return;
        }

        JsBridgeNativeCallBack callBackObj = jsEntity.getCallBack();
        JSONObject data = jsEntity.getData();
        String appId = data.optString("appId");
        String entId = data.optString("entId");
        String instanceId = data.optString("instanceId");
        String recordId = data.optString("recordId");
        String appType = data.optString("appType");
        String title = data.optString("title");
        // Sub-page fields start as empty strings and an empty table list and are filled only from
        // subPageInfo.
        String subPageType = "";
        String status = "";
        String masterTableId = "";
        String masterRecordId = "";
        ArrayList<String> tableIds = new ArrayList<>();
        boolean isSubPageInfo = false;
        try {
            // The fields are read in order before tableIds. If subPageInfo has no tableIds array,
            // getJSONArray throws and isSubPageInfo stays false. The request then falls through to
            // the plain detail branch below, although the earlier fields were already read.
            if ( data.has("subPageInfo")){
                JSONObject subPageInfo = data.getJSONObject("subPageInfo");
                subPageType = subPageInfo.optString("type");
                status = subPageInfo.optString("status");
                masterTableId = subPageInfo.optString("masterTableId");
                masterRecordId = subPageInfo.optString("masterRecordId");
                JSONArray tableIdsJsonArray = subPageInfo.getJSONArray("tableIds");
                for (int i = 0; i < tableIdsJsonArray.length(); i++) {
                    String tableId = tableIdsJsonArray.optString(i);
                    tableIds.add(tableId);
                }
                isSubPageInfo = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(isSubPageInfo){
            // Maps the sub-page status to an action code: 'edit' gives 0, 'add' gives 1, and
            // 'read' or any other value, including an empty status, gives 2.
            int action = 0;
            switch (status){
                case "edit":
                    action = 0;
                    break;
                case "read":
                    action = 2;
                    break;
                case "add":
                    action = 1;
                    break;
                default:
                    action = 2;
                    break;
            }
            //子表
            if ("subapp".equals(subPageType)){
                // Child sub-pages open a flow only for appType 'workflow'. Any other appType,
                // including an empty one, is treated as an information child page, which is keyed
                // by recordId rather than instanceId.
                if("workflow".equals(appType)){
                    //流程

                    FlowParam flowParam = new FlowParam(jsEntity.getContext(), appId);
                    flowParam.setEntId(entId);
                    flowParam.setTitle(title);
                    flowParam.setInstanceId(instanceId);
                    flowParam.setSubPageType(subPageType);
                    flowParam.setAction(action);
                    flowParam.setMasterTableId(masterTableId);
                    flowParam.setMasterRecordId(masterRecordId);
                    // Only the flow child page receives the tableIds list and the title.
                    flowParam.setTableIds(tableIds);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateChildDetailPage(flowParam,
                        resultInfo -> onFlowSubPageResult(callBackObj, resultInfo));
                } else {
                    //信息
                    InfoParam infoParam = new InfoParam(jsEntity.getContext(), appId);
                    infoParam.setEntId(entId);
                    infoParam.setInstanceId(recordId);
                    infoParam.setSubPageType(subPageType);
                    // Information child pages never get action 0: status 'edit' becomes 2, while
                    // 'add' keeps 1.
                    infoParam.setAction(action != 0 ? action : 2);
                    infoParam.setMasterTableId(masterTableId);
                    infoParam.setMasterRecordId(masterRecordId);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateChildDetailPage(infoParam,
                        resultInfo -> onInfoSubPageResult(callBackObj, resultInfo));
                }
            }

            // Linked sub-pages open only for appType 'information' or 'workflow'. Other appTypes,
            // and any subPageType other than 'subapp' and 'linkapp', open nothing.
            if ("linkapp".equals(subPageType)) {
                if("information".equals(appType)){
                    //信息

                    InfoParam infoParam = new InfoParam(context, appId);
                    infoParam.setEntId(entId);
                    infoParam.setInfoTitle(title);
                    infoParam.setAction(action);
                    infoParam.setInstanceId(recordId);
                    infoParam.setNeedCallback(true);
                    infoParam.setSubPageType(subPageType);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam,
                        resultInfo -> onLinkInfoResult(callBackObj, resultInfo));
                }else if("workflow".equals(appType)) {
                    //流程

                    FlowParam flowParam = new FlowParam(context, appId);
                    flowParam.setEntId(entId);
                    flowParam.setTitle(title);
                    flowParam.setAction(action);
                    flowParam.setInstanceId(instanceId);
                    flowParam.setSubPageType(subPageType);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam,
                        resultInfo -> onLinkFlowResult(callBackObj, resultInfo));
                }
            }
        }else {
            // Without subPageInfo, only appType 'information' opens an information page. Every
            // other appType, including an empty one, opens a flow page.
            if("information".equals(appType)){
                // An empty recordId selects action 1, the same code the sub-page switch uses for
                // 'add'. A non-empty recordId selects 2.
                int action = TextUtils.isEmpty(recordId) ? 1 : 2;

                InfoParam infoParam = new InfoParam(context, appId);
                infoParam.setEntId(entId);
                infoParam.setInfoTitle(title);
                infoParam.setAction(action);
                infoParam.setInstanceId(recordId);
                infoParam.setNeedCallback(true);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(infoParam,
                    resultInfo -> onInfoDetailResult(callBackObj, resultInfo));
            }else {
                // Same rule as the information branch, keyed on instanceId: empty gives 1, present
                // gives 2.
                int action = TextUtils.isEmpty(instanceId) ? 1 : 2;
                FlowParam flowParam = new FlowParam(context, appId);
                flowParam.setEntId(entId);
                flowParam.setTitle(title);
                flowParam.setAction(action);
                flowParam.setInstanceId(instanceId);
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(flowParam,
                    resultInfo -> onFlowDetailResult(callBackObj, resultInfo));
            }
        }
    }

    /**
     * Sends the page a JSON object whose isNeedRefresh is 1 for true and 0 for false. Every caller
     * in this class passes true.
     */
    private void refreshH5(JsBridgeNativeCallBack callBackObj, boolean isNeedRefresh){
        JSONObject object = new JSONObject();
        try {
            object.put("isNeedRefresh", isNeedRefresh ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A call made without a callback still navigates, but its result is not reported.
        if (callBackObj != null) {
            callBackObj.onCallback(object);
        }
    }

    
}
