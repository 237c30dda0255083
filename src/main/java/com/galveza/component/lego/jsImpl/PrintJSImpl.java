/*
 * Prints the detail of a workflow instance or an information record through the optional print
 * plugin, for the bridge name printData returned by getJSName. jsToNative reads the ids from the
 * inherited data, checks them, and looks up IPrintService. It then fetches the print detail with
 * dFDetailPrint or wFDetailPrint depending on appType. Both paths share the same progress handling
 * and the same success step: the response is converted to a Print and passed to the service. The
 * page itself is never called back.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.utils.CollectionUtil;
import com.altano.coreflow.proce.interfImpl.PrintServiceImpl;
import com.altano.coreflow.util.PrintConvertUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.print.api.IPrintService;
import com.galveza.component.print.api.model.Print;
import com.galveza.component.print.api.util.PrintServiceUtil;
import com.galveza.flowbase.api.model.DetailPrintInfo;

public class PrintJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "printData";
    }

    @Override
    public void jsToNative() {
        // Every value is read with optString, so a missing key becomes an empty string and is
        // caught by the isEmpty checks below rather than by null checks.
        String spaceId = data.optString("spaceId");
        String appType = data.optString("appType");
        String appId = data.optString("appId");
        String tableId = data.optString("tableId");
        String instanceId = data.optString("instanceId");
        // nodeId is only sent on the workflow path and is not checked, so it may be empty.
        String nodeId = data.optString("nodeId");
        // Precondition: spaceId, appId and instanceId must be non-empty and appType must be
        // workflow or information. Any other input returns without a toast or callback.
        if(!TextUtils.isEmpty(spaceId) && !TextUtils.isEmpty(appId) && CollectionUtil.in(new String[]{"workflow", "information"}, appType) && !TextUtils.isEmpty(instanceId)){
            // Information records also need a tableId, because dFDetailPrint takes one; a workflow
            // call without it still goes on.
            if("information".equals(appType) && TextUtils.isEmpty(tableId)){
                return;
            }
            // The print service is looked up before any request is sent, so a missing print plugin
            // costs only the warning toast in the else branch below.
            IPrintService printService = PrintServiceUtil.getPrintService();
            if (printService != null) {
                if("information".equals(appType)){
                    // Information path: dFDetailPrint returns a stream that is subscribed here,
                    // whereas the workflow path hands the callback straight to wFDetailPrint.
                    PrintServiceImpl.dFDetailPrint(spaceId, appId, tableId, instanceId)
                            .subscribe(new AyResponseCallback<JSONObject>(new ProgressDialogCallBack() {
                                @Override
                                public void hideProgressDialog() {
                                    // The context is read each time the dialog is shown or hidden.
                                    // Only a BaseActivity can show the spinner; otherwise a short
                                    // loading toast stands in and hiding does nothing.
                                    Context context = PrintJSImpl.this.context;
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).hideProgress();
                                    }
                                }

                                @Override
                                public void showProgressDialog() {
                                    Context context = PrintJSImpl.this.context;
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).showProgress();
                                    }else{
                                        ToastUtil.getInstance().showShortToast(R.string.qy_lego_data_loading);
                                    }
                                }
                            }) {
                                @Override
                                public void onFail(ApiException e) {
                                    // A failed request only shows the error message; nothing is
                                    // reported back to the page.
                                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                                }

                                @Override
                                public void onSuccess(JSONObject object) {
                                    // The response's "data" member is mapped to DetailPrintInfo,
                                    // converted to a Print and handed to the print service
                                    // captured above.
                                    DetailPrintInfo data = object.getObject("data", DetailPrintInfo.class);
                                    Print print = PrintConvertUtil.convert(data);
                                    printService.print(print);
                                }
                            });
                }else if("workflow".equals(appType)){
                    // Workflow path: same progress handling and conversion as the information
                    // path, but the request takes nodeId instead of tableId.
                    PrintServiceImpl.wFDetailPrint(spaceId, appId, instanceId, nodeId, new AyResponseCallback<JSONObject>(new ProgressDialogCallBack() {
                                @Override
                                public void hideProgressDialog() {
                                    Context context = PrintJSImpl.this.context;
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).hideProgress();
                                    }
                                }

                                @Override
                                public void showProgressDialog() {
                                    Context context = PrintJSImpl.this.context;
                                    if(context instanceof BaseActivity){
                                        ((BaseActivity) context).showProgress();
                                    }else{
                                        ToastUtil.getInstance().showShortToast(R.string.qy_lego_data_loading);
                                    }
                                }
                            }) {
                                @Override
                                public void onFail(ApiException e) {
                                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                                }

                                @Override
                                public void onSuccess(JSONObject object) {
                                    DetailPrintInfo data = object.getObject("data", DetailPrintInfo.class);
                                    Print print = PrintConvertUtil.convert(data);
                                    printService.print(print);
                                }
                            });
                }
            }else{
                // Reached only when the input was valid but no print plugin is installed.
                ToastUtil.getInstance().showToast(R.string.qy_resource_unfound_print_plugin, ToastUtil.TOAST_TYPE.WARNING);
            }
        }
    }
}
