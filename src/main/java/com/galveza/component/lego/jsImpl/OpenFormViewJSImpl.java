/*
 * Handles the openFormView bridge call. A non-empty link is handed to the app-center jump service
 * and nothing else runs. Otherwise, appType 'information' or 'workflow' builds an InfoParam or
 * FlowParam with the app and enterprise ids and opens its view page through the app-config
 * service. Any other appType with no link does nothing.
 */
package com.galveza.component.lego.jsImpl;

import android.text.TextUtils;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;

/**
 * 目前仅适用于信息，流程
 */
public class OpenFormViewJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "openFormView";
    }

    @Override
    public void jsToNative() {
        String appId = data.optString("appId");
        data.optString("appName");
        String appType = data.optString("appType");
        String entId = data.optString("entId");
        String link = data.optString("link");
        // The link takes precedence over appType, so a request carrying both is routed by the link
        // alone.
        if (!TextUtils.isEmpty(link)) {
            RouterServiceUtil.getAppCenterJumpService().activityJump(context, link, "");
            return;
        }
        if ("information".equals(appType)) {
            InfoParam infoParam = new InfoParam(jsEntity.getContext(), appId);
            infoParam.setEntId(entId);
            AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(infoParam, "");
        } else if ("workflow".equals(appType)) {
            FlowParam flowParam = new FlowParam(jsEntity.getContext(), appId);
            flowParam.setEntId(entId);
            AppCenterServiceUtil.getAppConfigManagerService().navigateViewPage(flowParam, "");
        }
    }
}
