/*
 * Recognises scanned text that is a JSON object describing either a workflow (keyed by
 * "workflowId") or an information record (keyed by "appId"), and opens the matching detail page
 * through the app config manager service. isParseMatch and parse test the same substrings in the
 * same order, so text containing both keys is always treated as a workflow. parse moves to the
 * main thread, builds a FlowParam or InfoParam from the JSON fields and navigates. It then
 * finishes the scanning screen through the shared QRCodeAction whether or not navigation
 * succeeded.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.utils.QRCodeAction;


public class OldDetailParse implements IQrcodeParseListener {
    /**
     * Scanner host, used to close the scanning screen once a result has been handled.
     */
    private QRCodeAction qrCodeAction;

    public OldDetailParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String result) {
        // A match needs only the raw substring plus text that JSON.parseObject accepts. Non-JSON
        // text that happens to contain the key makes the parse throw, which is caught here and
        // reported as no match.
        try {
            if (result.contains("workflowId")) {// 流程
                JSONObject json = JSON.parseObject(result);
                json.getString("workflowId");
                json.getString("workflowTitle");
                json.getString("fields");
                String entId = json.getString("entId");
                if (!TextUtils.isEmpty(entId)) {
                    // replace strips every occurrence of the prefix, so "space-42" becomes "42".
                    entId = entId.replace("space-", "");
                }
                return true;
            } else if (result.contains("appId")) {// 信息
                JSONObject json = JSON.parseObject(result);
                json.getString("appId");
                json.getString("tableId");
                json.getString("recordId");
                json.getString("fields");
                String entId = json.getString("entId");
                if (!TextUtils.isEmpty(entId)) {
                    entId = entId.replace("space-", "");
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Observable<Boolean> parse(String result) {
        return Observable.just(result)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String innerResult) {
                        // Any exception in either branch is swallowed so that the scanning screen
                        // is still finished below. When that happens, no page opens.
                        try {
                            if (innerResult.contains("workflowId")) {// 流程
                                JSONObject json = JSON.parseObject(innerResult);
                                String workflowId = json.getString("workflowId");
                                String workflowTitle = json.getString("workflowTitle");
                                String fields = json.getString("fields");
                                String entId = json.getString("entId");
                                if (!TextUtils.isEmpty(entId)) {
                                    entId = entId.replace("space-", "");
                                }
                                // Maps this workflow id to "AnQuanJianCha" before the FlowParam is
                                // built, so codes carrying either id open the same workflow.
                                if ("RiChangAnQuanZiJian".equals(workflowId)) {
                                    workflowId = "AnQuanJianCha";
                                }
                                FlowParam param = new FlowParam(workflowId);
                                param.setEntId(entId);
                                // The comparison uses the localised string for the current locale,
                                // so the title is swapped only when the encoded title equals that
                                // exact text.
                                if (AppResourceUtils.getResourceString(R.string.qy_qrcode_day_inspection).equals(workflowTitle)) {
                                    workflowTitle = AppResourceUtils.getResourceString(R.string.qy_qrcode_safety_check);
                                }
                                param.setTitle(workflowTitle);
                                param.setAction(1);
                                param.setFields(fields);
                                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                            } else if (innerResult.contains("appId")) {// 信息
                                JSONObject json = JSON.parseObject(innerResult);
                                String appId = json.getString("appId");
                                String tableId = json.getString("tableId");// 此处tableId不做跳转处理
                                String recordId = json.getString("recordId");
                                String fields = json.getString("fields");
                                String entId = json.getString("entId");

                                if (!TextUtils.isEmpty(entId)) {
                                    entId = entId.replace("space-", "");
                                }
                                // The record id becomes the instance id, so the page opens that
                                // specific record of the app. Callbacks are turned off and the
                                // scan-origin flag is set.
                                InfoParam param = new InfoParam(appId);
                                param.setEntId(entId);
                                param.setAction(2);
                                param.setInstanceId(recordId);
                                param.setNeedCallback(false);
                                param.setFromScanQRCode(true);
                                param.setFields(fields);
                                // Only fields is passed through; the separate qrcode_fields value
                                // is set to null.
                                param.setQrcode_fields(null);
                                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                            }
                        } catch (Exception ignored) {
                        }
                        // This runs after both branches, after a swallowed exception, and when the
                        // text matched neither key, so the scanner closes in every case. The
                        // emitted value is always false.
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
