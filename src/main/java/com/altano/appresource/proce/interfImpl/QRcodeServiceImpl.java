/*
 * Wraps the QR-code endpoints of QRcodeService in RxJava streams. Each method builds its request
 * through RetrofitManager and passes it to Rx.req, usually with a mapper that parses the body into
 * AyResponse and turns a non-200 status into an ApiException. Some methods return the Observable;
 * others subscribe the caller's AyResponseCallback at once. getQRLongString chooses between the
 * old and new long-string endpoints and reads the enterprise id from Cache under
 * "CacheKey_USER_ENT_ID".
 */
package com.altano.appresource.proce.interfImpl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.AppManager;
import com.altano.appresource.R;
import com.altano.appresource.http.AyResponse;
import com.altano.appresource.proce.interf.QRcodeService;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class QRcodeServiceImpl {

    /**
     * Sends the record context as a JSON body and emits the server's "changedFieldList" value as
     * raw JSON text.
     */
    static public Observable<String> getFieldStatus(String ent_id, String appId, String tableId, String appType, String masterRecordId, String masterTableId, String fieldList) {
        JSONObject m = new JSONObject();
        m.put("appId", appId);
        m.put("tableId", tableId);
        m.put("appType", appType);
        m.put("masterRecordId", masterRecordId);
        m.put("masterTableId", masterTableId);
        // fieldList must be JSON array text, for example "[\"a\",\"b\"]". It is parsed so that the
        // body carries a real array rather than a quoted string.
        m.put("fieldList", JSON.parseArray(fieldList));
        RequestBody power = RequestBody.create(MediaType.get("application/json; charset=utf-8"), m.toJSONString());
        return Rx.req(RetrofitManager.create(QRcodeService.class).getFieldsValue(ent_id, power), new Function<String, String>() {
            @Override
            public String apply(String body) throws ApiException {
                AyResponse rs = JSON.parseObject(body, AyResponse.class);
                // The call succeeds only if both the envelope status is 200 and the separate
                // "code" field is 1000000. For example, status 200 with code 0 still throws.
                if (rs.status != 200) {
                    throw new ApiException();
                }
                // "code" is read from a second, untyped parse of the same body rather than from
                // AyResponse.
                if (1000000 != JSON.parseObject(body).getIntValue("code")) {
                    throw new ApiException();
                }

                // result must be a JSON object. The value comes back as a string, or null if the
                // key is absent.
                return ((JSONObject) rs.result).getString("changedFieldList");
            }

        });
    }

    /**
     * Unlike getFieldStatus, this checks only the status and emits the whole unparsed body, so the
     * caller must read the envelope itself.
     */
    static public Observable<String> getQrcodeSchema(String ent_id, String appId) {
        return Rx.req(RetrofitManager.create(QRcodeService.class).getQRcodeFields(ent_id, appId), new Function<String, String>() {
            @Override
            public String apply(String body) throws ApiException {
                AyResponse rs = JSON.parseObject(body, AyResponse.class);
                if (rs.status != 200) {
                    throw new ApiException();
                } else {
                    return body;
                }
            }
        });
    }

    /**
     * Passes the raw response through Rx.req with no mapper and no status check.
     */
    public static Observable<String> getQRcode(String code) {
        return Rx.req(RetrofitManager.create(QRcodeService.class).getQRcode(code));
    }

    public static Observable<String> getInfoByQrcode(String code) {
        return Rx.req(RetrofitManager.create(QRcodeService.class).getInfoByQrcode(code));
    }

    /**
     * Subscribes straight away, so the result reaches the caller only through the callback.
     */
    public static void submit(String data, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(QRcodeService.class).submit(data)).subscribe(callback);
    }


    /**
     * Uses Rx.reqInBack instead of Rx.req, unlike the other requests in this class.
     */
    public static Observable<String> getAppInfoByQrcode(String code) {
        return Rx.reqInBack(RetrofitManager.create(QRcodeService.class).getAppInfoByQrcode(code));
    }

    /*旧的二维码接口*/
    public static void getOldQRLongString(String entId, String code, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(QRcodeService.class).getOldLongQRCode(entId, code), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                AyResponse response = JSON.parseObject(s, AyResponse.class);

                if (response.status != 200) {
                    // The error message is the server's msg when it is non-empty. Otherwise it is
                    // the localized "can not join group" string.
                    throw new ApiException(TextUtils.isEmpty(response.msg) ? AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_can_not_join_group) : response.msg);
                } else {
                    // result is cast to String, so the server must send the long string as a JSON
                    // string value.
                    return (String) response.result;
                }
            }
        }).subscribe(callback);
    }

    /*新的二维码接口*/
    public static void getNewQRLongString(String entId, String code, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(QRcodeService.class).getNewLongQRCode(entId, code), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != 200) {
                    throw new ApiException(TextUtils.isEmpty(response.msg) ? AppResourceUtils.getResourceString(AppManager.getAppManager().getGlobalContext(), R.string.qy_resource_can_not_join_group) : response.msg);
                } else {
                    return (String) response.result;
                }
            }
        }).subscribe(callback);
    }


    //按类型选择旧或新的二维码接口获取长字符串
    public static void getQRLongString(int type, String code, AyResponseCallback<String> callback) {
        // Only type 0 selects the old endpoint; every other value selects the new one. Both use
        // the cached enterprise id.
        if (type == 0) {
            getOldQRLongString((String) Cache.get("CacheKey_USER_ENT_ID"), code, callback);
        } else {
            getNewQRLongString((String) Cache.get("CacheKey_USER_ENT_ID"), code, callback);
        }
    }

    //新短二维码获取长字符串
    public static void getQRCodeConfig(String entId, String code, String hash, AyResponseCallback<JSONObject> callback) {
        // Callback form of the observable getQRCodeConfig below, with the same parsing rules.
        Rx.req(RetrofitManager.create(QRcodeService.class).getQRCodeConfig(entId, code, hash), new Function<String, JSONObject>() {
            @Override
            public JSONObject apply(String s) throws ApiException {
                AyResponse aa = JSON.parseObject(s, AyResponse.class);
                if (aa.status != 200) {
                    throw new ApiException();
                }

                // A result that is not an object, such as a string or an array, throws
                // ClassCastException here and yields an empty JSONObject. A null result casts
                // without error and is passed on as null.
                try {
                    return (JSONObject) aa.result;
                } catch (Exception e) {
                    return new JSONObject();
                }
            }
        }).subscribe(callback);
    }

    //新短二维码获取长字符串
    public static Observable<JSONObject> getQRCodeConfig(String entId, String code, String hash) {
        // Observable form of the callback overload above. It is not subscribed here, so nothing is
        // sent until the caller subscribes.
        return Rx.req(RetrofitManager.create(QRcodeService.class).getQRCodeConfig(entId, code, hash), new Function<String, JSONObject>() {
            @Override
            public JSONObject apply(String s) throws ApiException {
                AyResponse aa = JSON.parseObject(s, AyResponse.class);
                if (aa.status != 200) {
                    throw new ApiException();
                } else {
                    try {
                        return (JSONObject) aa.result;
                    } catch (Exception e) {
                        return new JSONObject();
                    }
                }
            }
        });
    }

    //获取二维码短字符串
    public static void createQRShortString(String entId, String appId, String formId, AyResponseCallback<String> callback) {
        Rx.req(RetrofitManager.create(QRcodeService.class).getShortQRCode(entId, appId, formId), new Function<String, String>() {
            @Override
            public String apply(String s) throws ApiException {
                AyResponse response = JSON.parseObject(s, AyResponse.class);
                if (response.status != 200) {
                    throw new ApiException();
                }
                // result is cast to String, so the short string must come back as a JSON string
                // value.
                return (String) response.result;
            }
        }).subscribe(callback);
    }
}
