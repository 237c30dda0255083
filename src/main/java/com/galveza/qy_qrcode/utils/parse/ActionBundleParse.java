/*
 * Recognises scanned text that points at an in-app form, a record, a workflow, a colleague card or
 * a group invite, and opens the matching screen. isParseMatch and parse run the same checks in the
 * same order. The first check is a base-URL link whose second path segment is "form". The second
 * is a JSON payload, cut from the first "{", that is read into QrcodeBean. isParseMatch only
 * answers yes or no and turns any exception into false. parse repeats the checks on the main
 * thread, starts navigation, closes the scan screen with qrCodeAction.finishWithNoAnim and emits
 * false. canGoInfoOrFlow follows the same type switch as goInfoOrFlow but does not navigate, so
 * the two must be changed together.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.config.BaseInfo;
import com.altano.appresource.entity.QrcodeBean;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.MatchUrl;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.IntentUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.export.chat.ChatServiceUtil;
import com.galveza.flowbase.api.param.FlowParam;
import com.galveza.flowbase.api.param.InfoParam;
import com.galveza.qy_qrcode.utils.QRCodeAction;
import com.raizlabs.android.dbflow.StringUtils;


import java.util.List;

/**
 * Answers for one scan at a time: isParseMatch decides whether the text is handled here, and parse
 * then acts on the same text.
 */
public class ActionBundleParse implements IQrcodeParseListener {
    /**
     * Host of the scan screen; supplies the Context for intent matching and starting activities,
     * and is closed after every handled scan.
     */
    private QRCodeAction qrCodeAction;

    public ActionBundleParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    /**
     * Yes/no twin of goInfoOrFlow. "workflow" and "workflowDetail" payloads pass whatever fields
     * they carry, "information" and "identifier" pass only with a non-empty appId, and any other
     * type gives false. The payload string must be a JSON object, or JSON.parseObject throws;
     * isParseMatch catches that.
     */
    private boolean canGoInfoOrFlow(QrcodeBean qrcodeBean) {
        JSONObject data = JSON.parseObject(qrcodeBean.getData());

        if ("information".equals(qrcodeBean.getType()) || "identifier".equals(qrcodeBean.getType())) {
            String appId = data.getString("appId");
            String tableId = data.getString("tableId");
            String recordId = data.getString("recordId");

            String entId = data.getString("entId");
            if (!TextUtils.isEmpty(entId)) {
                // replace removes every "space-" occurrence, not only a leading one, so "space-42"
                // becomes "42".
                entId = entId.replace("space-", "");
            }

            Object dataObject = data.get("data");
            Object identifierObject = null;
            if (dataObject != null && dataObject instanceof JSONObject) {
                JSONObject dataJSON = (JSONObject) dataObject;
                if (dataJSON.containsKey("identifier")) {
                    identifierObject = dataJSON.get("identifier");
                }
                if (identifierObject != null && identifierObject instanceof JSONObject) {
                    String fields = ((JSONObject) identifierObject).toJSONString();

                }
            }

            // For record payloads only appId decides the match; tableId and recordId may be
            // absent.
            if (StringUtils.isNotNullOrEmpty(appId)) {

                return true;
            }
        } else if ("workflow".equals(qrcodeBean.getType())) {
            String workflowId = data.getString("workflowId");
            String workflowTitle = data.getString("workflowTitle");
            String instanceId = data.getString("instanceId");

            String entId = data.getString("entId");
            if (!TextUtils.isEmpty(entId)) {
                entId = entId.replace("space-", "");
            }

            Object dataObject = data.get("data");
            Object infoObject = null;
            if (dataObject != null && dataObject instanceof JSONObject) {
                JSONObject dataJSON = (JSONObject) dataObject;
                if (dataJSON.containsKey("data")) {
                    infoObject = dataJSON.get("data");
                }
                if (infoObject != null && infoObject instanceof JSONObject) {
                    String fields = ((JSONObject) infoObject).toJSONString();

                }
            }
            return true;
        } else if ("workflowDetail".equals(qrcodeBean.getType())) {
            String workflowId = data.getString("workflowId");
            String workflowTitle = data.getString("workflowTitle");
            String instanceId = data.getString("instanceId");
            String nodeId = data.getString("nodeId");
            String stepId = data.getString("stepId");
            String type = data.getString("type");

            String entId = data.getString("entId");
            if (!TextUtils.isEmpty(entId)) {
                entId = entId.replace("space-", "");
            }

            return true;
        }
        return false;
    }

    /**
     * Opens the detail page for the payload type through the app config manager and closes the
     * scan screen. Returns true when a page was opened. A record payload without appId, or an
     * unknown type, only closes the screen and returns false.
     */
    private boolean goInfoOrFlow(QrcodeBean qrcodeBean) {
        JSONObject data = JSON.parseObject(qrcodeBean.getData());

        if ("information".equals(qrcodeBean.getType()) || "identifier".equals(qrcodeBean.getType())) {
            String appId = data.getString("appId");
            String tableId = data.getString("tableId");
            String recordId = data.getString("recordId");

            String entId = data.getString("entId");
            if (!TextUtils.isEmpty(entId)) {
                entId = entId.replace("space-", "");
            }


            // fields is the "identifier" object nested under data.data, written back to JSON text;
            // it stays null when either level is missing or is not an object.
            Object dataObject = data.get("data");
            String fields = null;
            if (dataObject != null && dataObject instanceof JSONObject) {
                JSONObject dataJSON = (JSONObject) dataObject;
                Object identifierObject = null;
                if (dataJSON.containsKey("identifier")) {
                    identifierObject = dataJSON.get("identifier");
                }
                if (identifierObject != null && identifierObject instanceof JSONObject) {
                    fields = ((JSONObject) identifierObject).toJSONString();
                }
            }

            if (StringUtils.isNotNullOrEmpty(appId)) {
                InfoParam param = new InfoParam(appId);
                param.setEntId(entId);
                // Action 2 is paired here with the recordId as instance id, as AppDetailParse does
                // whenever it has an instance id.
                param.setAction(2);
                param.setInstanceId(recordId);
                param.setNeedCallback(false);
                param.setFromScanQRCode(true);
                param.setFields(fields);
                param.setQrcode_fields(null);


                // The same navigation entry point takes both InfoParam and FlowParam; the second
                // argument is passed as an empty string in every call in these files.
                AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");

                // Closing only after navigation has been requested leaves the detail page to
                // replace the scanner.
                qrCodeAction.finishWithNoAnim();
                return true;
            }
        } else if ("workflow".equals(qrcodeBean.getType())) {
            String workflowId = data.getString("workflowId");
            String workflowTitle = data.getString("workflowTitle");
            String instanceId = data.getString("instanceId");

            String entId = data.getString("entId");
            if (!TextUtils.isEmpty(entId)) {
                entId = entId.replace("space-", "");
            }

            // For workflows the extra fields sit one level deeper, at data.data.data, instead of
            // under "identifier".
            Object dataObject = data.get("data");
            String fields = null;
            if (dataObject != null && dataObject instanceof JSONObject) {
                JSONObject dataJSON = (JSONObject) dataObject;
                Object infoObject = null;
                if (dataJSON.containsKey("data")) {
                    infoObject = dataJSON.get("data");
                }
                if (infoObject != null && infoObject instanceof JSONObject) {
                    fields = ((JSONObject) infoObject).toJSONString();
                }
            }


            FlowParam param = new FlowParam(workflowId);
            param.setEntId(entId);
            param.setTitle(workflowTitle);
            // Action 1 with no instance id, as AppDetailParse uses when the link names no
            // instance.
            param.setAction(1);
            param.setFields(fields);


            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");

            qrCodeAction.finishWithNoAnim();
            return true;
        } else if ("workflowDetail".equals(qrcodeBean.getType())) {
            String workflowId = data.getString("workflowId");
            String workflowTitle = data.getString("workflowTitle");
            String instanceId = data.getString("instanceId");
            String nodeId = data.getString("nodeId");
            String stepId = data.getString("stepId");
            String type = data.getString("type");

            String entId = data.getString("entId");
            if (!TextUtils.isEmpty(entId)) {
                entId = entId.replace("space-", "");
            }

            FlowParam param = new FlowParam(workflowId);
            param.setEntId(entId);
            param.setTitle(workflowTitle);
            // Action 2 with instance, node and step ids targets one existing step of a running
            // workflow.
            param.setAction(2);
            param.setInstanceId(instanceId);
            param.setNodeId(nodeId);
            param.setStepId(stepId);
            // The payload's "type" field becomes the label name of the flow page.
            param.setLabelName(type);

            AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");

            qrCodeAction.finishWithNoAnim();
            return true;
        }

        // Reached by a record payload without appId or by a type not listed above; the scanner
        // still closes so the user is not left on it.
        qrCodeAction.finishWithNoAnim();
        return false;
    }

    /**
     * Two independent tests in order: a form deep link, then an embedded JSON payload. Any
     * exception, such as malformed JSON or bad Base64, ends in the catch and gives false.
     */
    @Override
    public boolean isParseMatch(String s) {


        try {
            String url = s.trim();

            // Accepts links that start with BaseInfo.URL or that MatchUrl matches against it.
            if (url.startsWith(BaseInfo.URL) || MatchUrl.matchUrl(BaseInfo.URL, url)) {
                Uri uri = Uri.parse(url);
                List<String> paths = uri.getPathSegments();
                if (paths.size() >= 2) {
                    String path1 = paths.get(1);
                    if ("form".equals(path1)) {
                        String module = uri.getQueryParameter("module");
                        if ("information".equals(module) || "workflow".equals(module)) {
                            Intent intent = new Intent();
                            intent.setDataAndType(uri, "galveza/form");
                            intent.addCategory("information".equals(module) ? "com.galveza.infoDetailCategory" : "com.galveza.flowDetailCategory");
                            // Claimed only if some activity resolves this data type and category
                            // on the device; otherwise the text falls through to the JSON check.
                            if (IntentUtil.matchIntent(qrCodeAction.getContext(), intent)) {
                                return true;
                            }
                        }
                    }
                }
            }

            // The payload is everything from the first "{" to the end, so "prefix{...}" yields
            // "{...}".
            if (s.contains("{") && s.contains("}")) {

                String data;
                data = s.substring(s.indexOf("{"));
                QrcodeBean qrcodeBean = JSON.parseObject(data, QrcodeBean.class);
                if (s.startsWith(BaseInfo.URL) || MatchUrl.matchUrl(BaseInfo.URL, s)) { //扫描结果是OA链接的分支
                    // A well-formed payload is judged by canGoInfoOrFlow. Otherwise the same text
                    // is read as plain JSON, and a "url" field is accepted when it starts with the
                    // base URL or when the scanned text matches it.
                    if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                        if (canGoInfoOrFlow(qrcodeBean)) {
                            return true;
                        }
                    } else {
                        JSONObject jsonObject = JSON.parseObject(data);
                        url = jsonObject.getString("url");
                        if (StringUtils.isNotNullOrEmpty(url)) {
                            if (url.startsWith(BaseInfo.URL) || MatchUrl.matchUrl(BaseInfo.URL, s)) {
                                return true;
                            }
                        }
                    }
                } else if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                    // person_info data is Base64 of a JSON object and needs both id and name.
                    if ("person_info".equals(qrcodeBean.getType())) {
                        JSONObject jsonObject = JSON.parseObject(new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));
                        String id = jsonObject.getString("id");
                        String name = jsonObject.getString("name");
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                            return true;
                        }
                    } else if ("group_info".equals(qrcodeBean.getType())) {
                        JSONObject jsonObject = JSON.parseObject(new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));
                        String entId = jsonObject.getString("entId");
                        if (!TextUtils.isEmpty(entId)) {
                            entId = entId.replace("space-", "");
                        }
                        String id = jsonObject.getString("id");
                        String uid = jsonObject.getString("uid");
                        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(uid)) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // The stack trace is printed and the text counts as not handled.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * observeOn moves the work to the main thread because it starts activities and shows toasts.
     * flatMap lets the url branch return the server lookup observable instead of an immediate
     * value.
     */
    @Override
    public Observable<Boolean> parse(String s) {
        return Observable.just(s)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String s) {
                        try {
                            String url = s.trim();

                            if (url.startsWith(BaseInfo.URL) || MatchUrl.matchUrl(BaseInfo.URL, url)) {
                                Uri uri = Uri.parse(url);
                                List<String> paths = uri.getPathSegments();
                                if (paths.size() >= 2) {
                                    String path1 = paths.get(1);
                                    if ("form".equals(path1)) {
                                        String module = uri.getQueryParameter("module");
                                        if ("information".equals(module) || "workflow".equals(module)) {
                                            Intent intent = new Intent();
                                            intent.setDataAndType(uri, "galveza/form");
                                            intent.addCategory("information".equals(module) ? "com.galveza.infoDetailCategory" : "com.galveza.flowDetailCategory");

                                            IntentUtil.resetIntent(qrCodeAction.getContext(), intent);
                                            // Marks the started screen as opened from a scan, as
                                            // setFromScanQRCode does for the record params in
                                            // goInfoOrFlow.
                                            intent.putExtra("fromScanQRCode", true);
                                            qrCodeAction.getContext().startActivity(intent);
                                            qrCodeAction.finishWithNoAnim();
                                            // Emits false once the form screen has been started
                                            // and the scanner closed.
                                            return Observable.just(false);
                                        }
                                    }
                                }
                            }

                            String data;
                            // Unlike isParseMatch there is no brace check here: without "{"
                            // indexOf returns -1, substring throws, and the catch below lets the
                            // scanner simply close.
                            data = s.substring(s.indexOf("{"));
                            QrcodeBean qrcodeBean = JSON.parseObject(data, QrcodeBean.class);
                            if (s.startsWith(BaseInfo.URL) || MatchUrl.matchUrl(BaseInfo.URL, s)) { //扫描结果是OA链接的分支
                                if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                                    // The boolean result is not needed, because goInfoOrFlow
                                    // already closes the scanner on both of its outcomes.
                                    goInfoOrFlow(qrcodeBean);
                                    return Observable.just(false);
                                } else {
                                    JSONObject jsonObject = JSON.parseObject(data);
                                    url = jsonObject.getString("url");
                                    if (StringUtils.isNotNullOrEmpty(url)) {
                                        if (url.startsWith(BaseInfo.URL) || MatchUrl.matchUrl(BaseInfo.URL, s)) {
                                            // A link matched only through MatchUrl is rewritten
                                            // onto BaseInfo.URL with MatchUrl.replaceUrl before it
                                            // is requested.
                                            if (!url.startsWith(BaseInfo.URL)) {
                                                url = MatchUrl.replaceUrl(BaseInfo.URL, url);
                                            }
                                            // The server reply carries a "result" object. A
                                            // non-empty msg is shown as a toast and ends the scan;
                                            // otherwise the result itself is read as a QrcodeBean
                                            // and routed like a scanned payload.
                                            return QRcodeServiceImpl.getInfoByQrcode(url).map(new Function<String, Boolean>() {
                                                @Override
                                                public Boolean apply(String s) {
                                                    try {
                                                        JSONObject jsonObject = JSON.parseObject(s).getJSONObject("result");
                                                        String msg = jsonObject.getString("msg");
                                                        if (!TextUtils.isEmpty(msg)) {
                                                            ToastUtil.getInstance().showShortToast(msg);
                                                            qrCodeAction.finishWithNoAnim();
                                                            return false;
                                                        }

                                                        QrcodeBean qrcodeBean = jsonObject.toJavaObject(QrcodeBean.class);
                                                        if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                                                            goInfoOrFlow(qrcodeBean);
                                                            return false;
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                    qrCodeAction.finishWithNoAnim();
                                                    return false;
                                                }
                                            });
                                        }
                                    }
                                }
                            } else if (qrcodeBean != null && qrcodeBean.isLegalType() && qrcodeBean.getData() != null) {
                                if ("person_info".equals(qrcodeBean.getType())) {
                                    JSONObject jsonObject = JSON.parseObject(new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));
                                    String id = jsonObject.getString("id");
                                    String name = jsonObject.getString("name");
                                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                                        // Opens the colleague page only when both id and name are
                                        // present; otherwise the scan just closes below.
                                        AyPrivateServiceUtil.navigateColleagueDetailPage(id, name, false, true, "");
                                    }
                                } else if ("group_info".equals(qrcodeBean.getType())) {
                                    JSONObject jsonObject = JSON.parseObject(new String(Base64.decode(qrcodeBean.getData(), Base64.DEFAULT)));
                                    String entId = jsonObject.getString("entId");
                                    if (!TextUtils.isEmpty(entId)) {
                                        entId = entId.replace("space-", "");
                                    }
                                    String id = jsonObject.getString("id");
                                    String uid = jsonObject.getString("uid");
                                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(uid)) {
                                        // Joins the group using the normalised entId, which may be
                                        // null when the payload has none.
                                        ChatServiceUtil.navigateJoinGroup(id, uid, entId);
                                    }
                                }
                            }

                        } catch (Exception e) {
                        }
                        // Shared end for every branch that did not return earlier: caught
                        // exceptions, an empty url, an unknown type or missing fields.
                        qrCodeAction.finishWithNoAnim();
                        return Observable.just(false);
                    }
                });
    }
}
