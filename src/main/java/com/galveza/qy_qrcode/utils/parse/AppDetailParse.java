/*
 * Handles scanned detail-page links by splitting the text at "?" into a path and a query string
 * and building a map from the query pairs. In the path, the segment before "detail" is the app id
 * and the segment after it is the instance id. isParseMatch accepts text containing "/detail"
 * whose module is workflow, dataflow or information. parse repeats the same parsing on the main
 * thread, opens a FlowParam or InfoParam detail page, closes the scanner and emits false.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.base.cache.Cache;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.qy_qrcode.utils.QRCodeAction;


import java.util.HashMap;

public class AppDetailParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public AppDetailParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String s) {
        // Cheap substring test before any splitting.
        if (!s.contains("/detail")) {
            return false;
        }
        try {
            String[] strs = s.split("\\?");
            // Text without "?" has only strs[0], so strs[1] throws; the catch then returns false.
            String paramStr = strs[1];
            String pathStr = strs[0];


            String[] params = paramStr.split("&");

            HashMap<String, String> paramMap = new HashMap<>();

            for (String str : params) {
                String[] paramArr = str.split("=");
                // "a=1&b" maps to {a: "1", b: ""}; for "k=x=y" only "x" is kept, because the value
                // is the second piece of the split.
                paramMap.put(paramArr[0], paramArr.length > 1 ? paramArr[1] : "");
            }

            // Enterprise id of the signed-in user, read from the cache; parse replaces it when the
            // path carries a "space-" segment.
            String ent = (String) Cache.get("CacheKey_USER_ENT_ID");

            String actionModule = paramMap.get("module");
            String actionNode = paramMap.get("node");
            String actionLabel = paramMap.get("label");

            String[] paths = pathStr.split("/");

            String appId = "";
            String instanceId = "";

            // Path segments are read only when the text contains "space-"; without it appId and
            // instanceId stay empty.
            if (s.contains("space-")) {
                for (int i = 0; i < paths.length; i++) {
                    String p = paths[i];
                    if (p.contains("space-")) {
                        p.replace("space-", "");
                    } else {
                        if (p.equals("detail") && i > 0) {
                            appId = paths[i - 1];
                        }
                        if (p.equals("detail") && i < paths.length - 1) {
                            instanceId = paths[i + 1];
                        }
                    }
                }
            }

            if ("workflow".equals(actionModule)) {
                return true;
            } else if ("dataflow".equals(actionModule)) {
                return true;
            } else if ("information".equals(actionModule)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Observable<Boolean> parse(String s) {
        return Observable.just(s)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        String[] strs = s.split("\\?");
                        // Here a missing "?" throws inside map, and RxJava delivers that to the
                        // subscriber as an error.
                        String paramStr = strs[1];
                        String pathStr = strs[0];


                        String[] params = paramStr.split("&");

                        HashMap<String, String> paramMap = new HashMap<>();

                        for (String str : params) {
                            String[] paramArr = str.split("=");
                            paramMap.put(paramArr[0], paramArr.length > 1 ? paramArr[1] : "");
                        }

                        String ent = (String) Cache.get("CacheKey_USER_ENT_ID");

                        String actionModule = paramMap.get("module");
                        String actionNode = paramMap.get("node");
                        String actionLabel = paramMap.get("label");

                        String[] paths = pathStr.split("/");

                        String appId = "";
                        String instanceId = "";

                        if (s.contains("space-")) {
                            for (int i = 0; i < paths.length; i++) {
                                String p = paths[i];
                                if (p.contains("space-")) {
                                    // With the example above, ent becomes "7" instead of the
                                    // cached value.
                                    ent = p.replace("space-", "");
                                } else {
                                    if (p.equals("detail") && i > 0) {
                                        appId = paths[i - 1];
                                    }
                                    if (p.equals("detail") && i < paths.length - 1) {
                                        instanceId = paths[i + 1];
                                    }
                                }
                            }
                        }

                        if ("workflow".equals(actionModule)) {
                            FlowParam param = new FlowParam(appId);
                            param.setEntId(ent);
                            param.setInstanceId(instanceId);
                            // A path that ends at "detail" leaves instanceId empty and gives
                            // action 1; a following segment gives action 2.
                            param.setAction(TextUtils.isEmpty(instanceId) ? 1 : 2);
                            param.setNodeId(actionNode);
                            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                        } else if ("dataflow".equals(actionModule)) {
                            InfoParam param = new InfoParam(appId);
                            param.setEntId(ent);
                            param.setAction(TextUtils.isEmpty(instanceId) ? 1 : 2);
                            param.setInstanceId(instanceId);
                            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                        } else if ("information".equals(actionModule)) {
                            InfoParam param = new InfoParam(appId);
                            param.setEntId(ent);
                            param.setAction(TextUtils.isEmpty(instanceId) ? 1 : 2);
                            param.setInstanceId(instanceId);
                            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                        }
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
