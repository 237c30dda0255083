/*
 * Handles a scanned QR code whose text holds a JSON object with a url whose qrcodeKey parameter
 * has five @-separated parts. parse stores those parts in fields and loads the QR configuration
 * into more fields. It then opens a link, opens the master record for editing, or adds a row to
 * the configured slave table and opens the master record. Steps share state only through the
 * instance fields, so parse runs before the rest. When a location is needed the stream emits false
 * and the flow resumes in afterLocation from the location callback, steered by handlerType.
 */
package com.altano.coreflow.proce.interfImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import io.reactivex.Observable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.entity.OrgColleaguesEntity;
import com.altano.appresource.entity.User;
import com.altano.appresource.entity.WebBrowserParam;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.base.httplib.param.RequestParams;
import com.altano.base.httplib.rx.RxHttpManager;
import com.altano.base.utils.TimeUtils;
import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.QRCodeFieldValue;
import com.altano.coreflow.entity.QRCodeSchemaData;
import com.altano.coreflow.util.ParamUtil;
import com.galveza.export.appcenter.AppCenterServiceUtil;
import com.galveza.export.component_map.AYLocation;
import com.galveza.export.component_map.GetLocationService;
import com.galveza.export.component_map.MapServiceUtil;
import com.galveza.export.org.OrgServiceUtil;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.export.router.RouterServiceUtil;
import com.galveza.flowbase.api.param.InfoParam;
import com.raizlabs.android.dbflow.StringUtils;
import com.wkjack.rxresultx.RxResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class QRCodeActionImpl implements IQrcodeParseListener {

    private static final int PERMISSION_CODE = 121;

    /**
     * recordId, masterTableId, appId, appType and entId come from the scanned key in parse;
     * qrcodeType, url, slaveTable, action, hasLoc and jsonArray come from loadQRCodeConfig.
     */
    public String qrcodeType;
    public String url;
    public String slaveTable;
    public String recordId;
    public String masterTableId;
    public String action;
    public String appId;
    public String appType;
    public String entId;
    private GetLocationService service;
    /**
     * JSON text of the last location fix, set only in cacheLocation and null until a callback
     * arrives.
     */
    private String currentLoc;
    private FragmentActivity context;
    public boolean hasLoc;
    public JSONArray jsonArray;
    /**
     * Slave table schema from requestFields, kept so afterLocation can build the field values once
     * a location is known.
     */
    public List<QRCodeSchemaData> slaveSchemaDatas;
    /**
     * Marks where the flow paused: 1 when parse asked for a location before acting on the config,
     * 2 when requestFields needed one; afterLocation treats any value but 1 as the slave-field
     * case.
     */
    private int handlerType = 0;

    public QRCodeActionImpl(FragmentActivity context) {
        this.context = context;
    }

    @Override
    public boolean isParseMatch(String qrcode) {
        try {
            // Text before the first brace is dropped; with no brace indexOf gives -1, substring
            // throws and the catch returns false, as it does for bad JSON.
            int start = qrcode.indexOf("{");
            qrcode = qrcode.substring(start);
            JSONObject object = JSON.parseObject(qrcode);
            String url = object.getString("url");
            Uri uri = Uri.parse(url);
            String qrcodeKey = uri.getQueryParameter("qrcodeKey");
            if (TextUtils.isEmpty(qrcodeKey)) return false;
            // app1@information@r1@t1@e1 has five parts, information second and a non-empty first
            // part, so it matches; app1@information@r1 has three and does not.
            String[] keys = qrcodeKey.split("@");
            if (keys.length == 5 && "information".equals(keys[1])
                    && StringUtils.isNotNullOrEmpty(keys[0])) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public Observable<Boolean> parse(String qrcode) {
        // This parsing has no try, so a payload without a brace or with bad JSON throws from parse
        // instead of yielding false.
        int start = qrcode.indexOf("{");
        qrcode = qrcode.substring(start);
        JSONObject jsonObject = JSON.parseObject(qrcode);
        String url = jsonObject.getString("url");
        Uri uri = Uri.parse(url);
        String qrcodeKey = uri.getQueryParameter("qrcodeKey");
        if (TextUtils.isEmpty(qrcodeKey)) return Observable.just(Boolean.FALSE);
        String[] keys = qrcodeKey.split("@");
        boolean matchUrl = false;
        // The parts map in order to appId, appType, recordId, masterTableId and entId; any other
        // part count leaves the fields unchanged and yields false.
        if (keys.length == 5) {
            appId = keys[0];
            appType = keys[1];
            recordId = keys[2];
            masterTableId = keys[3];
            entId = keys[4];
            matchUrl = "information".equals(appType)
                    && StringUtils.isNotNullOrEmpty(appId);
        }
        if (!matchUrl) return Observable.just(Boolean.FALSE);
        // The callback runs on the main thread because the branches show pages and finish the
        // activity.
        return loadQRCodeConfig().observeOn(AndroidSchedulers.mainThread())
                .flatMap(flag -> {
                    if (flag) {
                        // With location on for edit, instanceLocation starts a fix and
                        // afterLocation repeats this branching once it arrives.
                        if (hasLoc && "edit".equals(action)) {
                            handlerType = 1;
                            instanceLocation();
                        } else {
                            if ("handle".equals(qrcodeType)) {
                                // For a handle code, edit opens the master record; any other
                                // action returns requestFields, the only branch whose value is not
                                // a constant false.
                                if ("edit".equals(action))
                                    editMasterTable();
                                else
                                    return requestFields();
                            } else {
                                if ("define".equals(qrcodeType)) {
                                    if (UrlUtil.isLink(url)) {
                                        // The in-app browser page opens only when chatLinkCheck
                                        // returns false.
                                        boolean result = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(context, url);
                                        if (!result) {
                                            WebBrowserParam webBrowserParam = new WebBrowserParam();
                                            webBrowserParam.setUrl(url);
                                            Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                                                    .withParcelable("webBrowserParam", webBrowserParam);

                                            if (context instanceof FragmentActivity) {
                                                RxResult.in(context)
                                                        .start(postcard, null);
                                            } else {
                                                postcard.navigation();
                                            }
                                        }
                                    } else {
                                        // A value that UrlUtil.isLink rejects goes to the external
                                        // scan page.
                                        QRCodeServiceUtil.navigateQRCodeScanExternalPage(url,false);

                                    }
                                }
                                // Every non-handle type, define or not, ends by finishing the
                                // activity.
                                context.finish();
                            }
                        }
                        return Observable.just(Boolean.FALSE);
                    }
                    // A config that is missing, has no type or is read ends the flow with no
                    // action.
                    return Observable.just(Boolean.FALSE);
                });
    }

    /**
     * Opens the master record detail page with the QR code field values
     */
    private void editMasterTable() {
        // One entry per configured field, keyed by its name:
        // [{"field":"f1","value":"define","defineValue":"A"}] gives {"f1":"A"}; a repeated name
        // overwrites the earlier entry.
        JSONObject jsonObject = new JSONObject();
        if (jsonArray != null && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject info = jsonArray.getJSONObject(i);
                jsonObject.put(info.getString("field"), getFieldValue(info));
            }
        }
        InfoParam param = new InfoParam(appId);
        param.setAction(0);
        param.setEntId(entId);
        param.setInstanceId(recordId);
        param.setQrcode_fields(jsonObject.toJSONString());
        param.setJumpToList(true);
        AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
        context.finish();
    }

    /**
     * Resolves the value of a configured field
     */
    private String getFieldValue(JSONObject valueObject) {

        String value = valueObject.getString("value");
        String fieldType = valueObject.getString("fieldType");
        String defValue = valueObject.getString("defineValue");

        // Only these pairs are resolved: user with string gives the cached real name, user with
        // userinfo or org gives getOrgInfo, location with loc gives currentLoc, systemtime with
        // datetime gives the current time, define gives defineValue; any other value is returned
        // unchanged.
        if ("user".equals(value) && "string".equals(fieldType)) {
            value = ((User) Cache.get("CacheKey_USER")).getRealName();
        } else if ("user".equals(value) && "userinfo".equals(fieldType)
                || "user".equals(value) && "org".equals(fieldType)) {
            value = getOrgInfo();
        } else if ("location".equals(value) && "loc".equals(fieldType)) {
            // Null unless a location was fetched first, which parse does only when hasLoc is set
            // for edit.
            value = currentLoc;
        } else if ("systemtime".equals(value) && "datetime".equals(fieldType)) {
            value = TimeUtils.formatDataOrTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        } else if ("define".equals(value)) {
            value = defValue;
        }
        return value;
    }

    /**
     * Adds a record to the slave table
     */
    private Observable<Boolean> addSlaveTable(List<QRCodeFieldValue> fieldsValue) {
        // A null or empty list sends only the app and master parameters.
        List<Map<String, String>> requestData = new ArrayList<>();
        if (fieldsValue != null && fieldsValue.size() > 0) {
            for (int i = 0; i < fieldsValue.size(); i++) {
                QRCodeFieldValue fieldValue = fieldsValue.get(i);
                Map<String, String> param = new HashMap<>();
                String fieldId = fieldValue.getId();
                param.put("tableId", slaveTable);
                param.put("fieldId", fieldId);
                param.put("value", fieldValue.getValue());
                requestData.add(param);
            }
        }
        String spaceId = entId;
        String tableId = slaveTable;
        String appId = this.appId;
        String recordId = this.recordId;
        String masterTableId = this.masterTableId;

        RequestParams params = new RequestParams();
        params.add("params[isMobile]", "true");
        params.add("params[appId]", appId);
        if (!TextUtils.isEmpty(recordId))
            params.add("params[master][recordId]", recordId);
        if (!TextUtils.isEmpty(masterTableId))
            params.add("params[master][tableId]", masterTableId);

        for (int i = 0; i < requestData.size(); i++) {
            Map<String, String> field = requestData.get(i);
            if ("system".equals(field.get("fieldType")))
                continue;
            // Table t9 and field 12 give the name t9_12, sent as params[data][0][name] for the
            // first entry.
            String fieldId = field.get("tableId") + "_" + field.get("fieldId");
            params.add("params[data][" + i + "][name]", fieldId);
            ParamUtil.addParamValue(params, "params[data][" + i + "][value]", field.get("value"));
        }
        // With entId e1, slave table t9 and record r1 this posts to the base URL followed by
        // space-e1/api/information/data/t9/r1.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + spaceId + "/api/information/data/" + tableId + "/" + recordId;
        return Rx.reqInBack(RxHttpManager.post(url, params))
                .map(new CountDataParser())
                .observeOn(AndroidSchedulers.mainThread())
                .map(strings -> {
                    ToastUtil.getInstance().showToast(CoreFlowStringResourceIds.submitSuccessMessage, ToastUtil.TOAST_TYPE.SUCCESS);
                    InfoParam param = new InfoParam(QRCodeActionImpl.this.appId);
                    param.setAction(0);
                    param.setEntId(QRCodeActionImpl.this.entId);
                    param.setInstanceId(QRCodeActionImpl.this.recordId);
                    param.setJumpToList(true);
                    AppCenterServiceUtil.getAppConfigManagerService().navigateDetailPage(param, "");
                    context.finish();
                    return false;
                });
    }

    /**
     * Builds the organization value of the current user
     */
    private String getOrgInfo() {
        // Wraps the cached user as one member entry with no parent, then has the org service turn
        // it into a display name and then the org value.
        List structureEntities = new ArrayList<>();
        List allMember = new ArrayList<>();
        User userEntity = (User) Cache.get("CacheKey_USER");
        OrgColleaguesEntity user = new OrgColleaguesEntity();
        user.setId(userEntity.getUserId());
        ArrayList<String> name = new ArrayList<>();
        name.add(userEntity.getRealName());
        user.setName(name);
        user.setParentId("");
        user.setType("member");
        allMember.add(user);
        structureEntities.add(user);
        String orgShowName = OrgServiceUtil.getOrgStructureService().getDisplayValue(structureEntities);
        String result = OrgServiceUtil.getOrgStructureService().toORGString(allMember, orgShowName, "");
        return result;
    }

    /**
     * Starts a location request
     */
    private void instanceLocation() {
        // A new service replaces the old one on each call; the flow continues in cacheLocation,
        // not here.
        service = MapServiceUtil.getLocationService();
        service.init(context);
        service.setCallBack(aylocation -> cacheLocation(aylocation));
        service.start();
    }

    /**
     * Stores the current location as JSON and continues handling the QR code
     */
    private void cacheLocation(AYLocation location) {
        // Coordinates are stored as strings, so longitude 120.5 becomes "x":"120.5", with the
        // address under mark.
        JSONObject value = new JSONObject();
        value.put("city", location.getCity());
        value.put("district", location.getDistrict());
        value.put("mark", location.getAddress());
        value.put("province", location.getProvince());
        value.put("street", location.getStreet());
        value.put("streetNumber", location.getStreetNumber());
        value.put("x", String.valueOf(location.getLongitude()));
        value.put("y", String.valueOf(location.getLatitude()));
        currentLoc = value.toJSONString();
        // currentLoc is set before afterLocation, so every field value built there sees the fix.
        afterLocation();
    }

    /**
     * Continues after a location fix. With handlerType 1 it repeats parse's branching, but must
     * subscribe to requestFields itself, since parse's stream already emitted false; if that finds
     * loc fields it sets handlerType 2 and fetches a second fix. Otherwise it rebuilds and submits
     * the slave values with currentLoc set.
     */
    private void afterLocation() {
        if (handlerType == 1) {
            if (!"handle".equals(qrcodeType)) {
                if ("define".equals(qrcodeType)) {
                    // Here url is the field loaded from the configuration.
                    if (UrlUtil.isLink(url)) {
                        boolean result = RouterServiceUtil.getAppCenterJumpService().chatLinkCheck(context, url);
                        if (!result) {
                            WebBrowserParam webBrowserParam = new WebBrowserParam();
                            webBrowserParam.setUrl(url);
                            Postcard postcard = ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                                    .withParcelable("webBrowserParam", webBrowserParam);

                            if (context instanceof FragmentActivity) {
                                RxResult.in(context)
                                        .start(postcard, null);
                            } else {
                                postcard.navigation();
                            }
                        }
                    } else {
                        QRCodeServiceUtil.navigateQRCodeScanExternalPage(url, false);
                    }
                }
                context.finish();
            } else {
                if ("edit".equals(action)) {
                    editMasterTable();
                } else {
                    requestFields()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AyResponseCallback<Boolean>(new ProgressDialogCallBack() {
                                @Override
                                public void hideProgressDialog() {
                                    // Progress shows only when the host is a BaseActivity.
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).hideProgress();
                                    }
                                }

                                @Override
                                public void showProgressDialog() {
                                    if (context instanceof BaseActivity) {
                                        ((BaseActivity) context).showProgress();
                                    }
                                }
                            }) {
                                @Override
                                public void onFail(ApiException e) {
                                    // Any failure becomes a warning toast and closes the activity.
                                    ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
                                    context.finish();
                                }
                            });
                }
            }
        } else {
            handlerType = 0;
            // If slaveSchemaDatas is null, getFieldValues sends an empty list.
            requestQRCodeFiedlRealValue(getFieldValues(slaveSchemaDatas))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new AyResponseCallback<Boolean>(new ProgressDialogCallBack() {
                        @Override
                        public void hideProgressDialog() {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).hideProgress();
                            }
                        }

                        @Override
                        public void showProgressDialog() {
                            if (context instanceof BaseActivity) {
                                ((BaseActivity) context).showProgress();
                            }
                        }
                    }) {
                        @Override
                        public void onFail(ApiException e) {
                            ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.WARNING);
                            context.finish();
                        }
                    });
        }
    }

    /**
     * Copies the config into the fields the later steps read and emits true only for a non-empty
     * type other than read; the fields are written even when false is emitted.
     */
    private Observable<Boolean> loadQRCodeConfig() {
        return QRcodeServiceImpl.getQRCodeConfig(entId, appType, appId)
                .map(s -> {
                    JSONObject jsonObject = s;
                    if (jsonObject != null) {
                        qrcodeType = jsonObject.getString("qrCodeType");
                        url = jsonObject.getString("url");
                        slaveTable = jsonObject.getString("table");
                        action = jsonObject.getString("action");
                        hasLoc = jsonObject.getBooleanValue("hasLoc");
                        jsonArray = JSON.parseArray(jsonObject.getString("field"));
                        if (!TextUtils.isEmpty(qrcodeType) && !"read".equals(qrcodeType))
                            return true;
                    }
                    return false;
                });
    }

    /**
     * Fetches and keeps the slave schema. An enabled non-system loc field starts a fix with
     * handlerType 2 and emits false, leaving the submit to afterLocation; otherwise values are
     * built and submitted at once.
     */
    private Observable<Boolean> requestFields() {
        return QRcodeServiceImpl.getQrcodeSchema(entId, slaveTable)
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(s -> {
                    JSONObject jsonObj = JSON.parseObject(s);
                    slaveSchemaDatas = JSON.parseArray(jsonObj.getString("result"), QRCodeSchemaData.class);
                    int len = slaveSchemaDatas.size();
                    boolean needLoc = false;
                    for (int i = 0; i < len; i++) {
                        QRCodeSchemaData schemaData = slaveSchemaDatas.get(i);
                        // The same skip rule as getFieldValues, so a disabled loc field never
                        // triggers a fix.
                        if ("system".equals(schemaData.getType()) || schemaData.getDisable() == 1) {
                            continue;
                        }
                        if ("loc".equals(schemaData.getType()))
                            needLoc = true;
                    }
                    if (needLoc) {
                        handlerType = 2;
                        instanceLocation();
                        return Observable.just(Boolean.FALSE);
                    }
                    List<QRCodeFieldValue> fieldValues = getFieldValues(slaveSchemaDatas);
                    return requestQRCodeFiedlRealValue(fieldValues);
                });
    }

    /**
     * One entry per enabled non-system field, marked displayable and changeable with its required
     * flag copied; loc fields carry currentLoc and others an empty string. A system field, a loc
     * field and a disabled field yield one entry.
     */
    private List<QRCodeFieldValue> getFieldValues(List<QRCodeSchemaData> schemaData) {
        if (schemaData == null)
            schemaData = new ArrayList<>();
        List<QRCodeFieldValue> fieldValues = new ArrayList<>();
        int len = schemaData.size();
        for (int i = 0; i < len; i++) {
            QRCodeSchemaData data = schemaData.get(i);
            if ("system".equals(data.getType()) || data.getDisable() == 1)
                continue;
            QRCodeFieldValue fieldValue = new QRCodeFieldValue();
            fieldValue.setId(data.getId());
            fieldValue.setDisplayable(1);
            fieldValue.setChangeable(1);
            fieldValue.setRequired(data.getRequired());
            fieldValue.setIsBaomi(0);
            fieldValue.setValue("loc".equals(data.getType()) ? currentLoc : "");
            fieldValues.add(fieldValue);
        }
        return fieldValues;
    }

    /**
     * The reply to getFieldStatus, not the local drafts, is what addSlaveTable posts.
     */
    private Observable<Boolean> requestQRCodeFiedlRealValue(List<QRCodeFieldValue> fieldValues) {
        return QRcodeServiceImpl.getFieldStatus(entId, appId, slaveTable, appType, recordId, masterTableId, JSON.toJSONString(fieldValues))
                .flatMap(s -> {
                    List<QRCodeFieldValue> resultFieldValues = JSON.parseArray(s, QRCodeFieldValue.class);
                    return addSlaveTable(resultFieldValues);
                });
    }

}
