/*
 * Handles scanned URIs carrying way=1 when the safety configuration is enabled or the base URL
 * contains "51safety". parse asks QRcodeServiceImpl for app info about the code, and the first map
 * turns the reply into a tagged Object array. On the main thread the second map acts on that tag:
 * 0 opens nothing, 1 starts a form Intent, and 2 opens an information or workflow view page. Every
 * path through the second map ends by finishing the scanning screen via QRCodeAction.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.base.utils.IntentUtil;
import com.altano.base.utils.QYConfigUtils;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.qy_qrcode.utils.QRCodeAction;


public class SafetyParse implements IQrcodeParseListener{
    private QRCodeAction qrCodeAction;

    public SafetyParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String result) {
        try {
            if (QYConfigUtils.needSafetyAction() || BaseInfo.URL.contains("51safety")) {
                Uri uri = Uri.parse(result);
                String way =  uri.getQueryParameter("way");
                if ("1".equals(way))
                    return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Observable<Boolean> parse(String result) {
        return QRcodeServiceImpl.getAppInfoByQrcode(result)
                .map(new Function<String, Object[]>() {
                    @Override
                    public Object[] apply(String innerResult) {
                        /*直接跳转到表单*/
                        Intent intent = new Intent();
                        // The response text becomes the Intent's data URI under a custom MIME
                        // type, so a registered form activity receives it unchanged.
                        intent.setDataAndType(Uri.parse(innerResult), "galveza/form");
                        intent.addCategory("com.galveza.infoDetailCategory");
                        // If some activity handles the galveza/form data type, it wins and the
                        // JSON is never parsed; otherwise innerResult must be JSON with workflowId
                        // and type.
                        if (IntentUtil.matchIntent(qrCodeAction.getContext(), intent)) {
                            return new Object[]{1, intent};
                        }
                        JSONObject jsonObject = JSON.parseObject(innerResult);
                        String id = jsonObject.getString("workflowId");
                        String type = jsonObject.getString("type");
                        String params = jsonObject.getString("params");
                        // A missing id or type yields tag 0, which the second map treats as
                        // nothing to open.
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type)) {
                            return new Object[]{0};
                        }
                        // Layout for tag 2: index 1 holds the type, index 2 the workflow id and
                        // index 3 the raw params string, which may be null.
                        return new Object[]{2, type, id, params};
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object[], Boolean>() {
                    @Override
                    public Boolean apply(Object[] result) {
                        // Unboxes the Integer tag written by the first map, so the index layout
                        // read below for each tag must match what that map produces.
                        int action = (int) result[0];
                        if (action == 1) {//直接跳转到表单
                            Intent intent = (Intent) result[1];
                            // Tag 1 is produced only after matchIntent succeeded in the first map,
                            // so a handler exists when the Intent is started here.
                            IntentUtil.resetIntent(qrCodeAction.getContext(), intent);
                            qrCodeAction.getContext().startActivity(intent);
                        } else if (action == 2) {
                            String type = (String) result[1];
                            String id = (String) result[2];
                            if ("information".equals(type)) {
                                String params = (String) result[3];
                                InfoParam param = new InfoParam(id);
                                param.setParams(params);
                                AppCenterServiceUtil.getAppConfigManagerService()
                                        .navigateViewPage(param, "");
                            } else if ("workflow".equals(type)) {
                                FlowParam param = new FlowParam(id);
                                AppCenterServiceUtil.getAppConfigManagerService()
                                        .navigateViewPage(param, "");
                            }
                        }
                        // This is reached for tags 0, 1 and 2 alike, so the scanner closes even
                        // when nothing was opened.
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
