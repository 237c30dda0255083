/*
 * Handles login QR codes. The text must contain "uuid" and "public_key" and, after an optional
 * "?", be a JSON object. Its fields, or those of a nested "data" object, are joined into the key
 * "public_key_uuid". parse sends that key to QRcodeServiceImpl.getQRcode and, from the reply,
 * opens the success page, the failure page or a toast, then closes the scanner. Unlike the other
 * parsers, the JSON is read when parse is called, not inside the observable, and no main-thread
 * scheduler is applied.
 */
package com.galveza.qy_qrcode.utils.parse;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.http.PwResponse;
import com.altano.appresource.proce.interfImpl.QRcodeServiceImpl;
import com.altano.appresource.qrcode.IQrcodeParseListener;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.galveza.qy_qrcode.R;
import com.galveza.qy_qrcode.utils.QRCodeAction;


public class LoginParse implements IQrcodeParseListener {
    private QRCodeAction qrCodeAction;

    public LoginParse(QRCodeAction qrCodeAction) {
        this.qrCodeAction = qrCodeAction;
    }

    @Override
    public boolean isParseMatch(String s) {
        try {
            // With "{\"uuid\":\"u1\",\"public_key\":\"k1\"}" the key is "k1_u1"; a missing field
            // is joined as "null".
            if (s.contains("uuid") && s.contains("public_key")) {
                String loginStr = s;
                if (s.contains("?")) {
                    String[] strings = s.split("\\?");
                    // Only the piece between the first "?" and any second "?" is parsed.
                    loginStr = strings[1];
                }
                JSONObject jsonObject = JSON.parseObject(loginStr);
                if (jsonObject.containsKey("data")) {
                    jsonObject = jsonObject.getJSONObject("data");
                }

                String uuid = jsonObject.getString("public_key") + "_" + jsonObject.getString("uuid");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public Observable<Boolean> parse(String s) {
        // No try here, so malformed text throws from parse itself rather than through the
        // observable.
        String loginStr = s;
        if (s.contains("?")) {
            String[] strings = s.split("\\?");
            loginStr = strings[1];
        }

        JSONObject jsonObject = JSON.parseObject(loginStr);
        if (jsonObject.containsKey("data")) {
            jsonObject = jsonObject.getJSONObject("data");
        }

        String uuid = jsonObject.getString("public_key") + "_" + jsonObject.getString("uuid");

        return QRcodeServiceImpl.getQRcode(uuid)
                .map(new Function<String, Boolean>() {
                    @Override
                    public Boolean apply(String s) {
                        PwResponse response = JSON.parseObject(s, PwResponse.class);
                        // Generic server-error text, replaced by the reply's msg when one is
                        // given.
                        String errorString = AppResourceUtils.getResourceString(R.string.qy_resource_server_error);
                        if (response != null) {
                            JSONObject jsonObject = JSON.parseObject(response.result);
                            String msg = jsonObject != null ? jsonObject.getString("msg") : null;
                            // A missing result object gives status 0, which leads to the toast
                            // branch.
                            int status = jsonObject != null ? jsonObject.getIntValue("status") : 0;
                            if (!TextUtils.isEmpty(msg)) {
                                errorString = msg;
                            }
                            // The outer status must be 200 and code 1000000; only then is the
                            // inner status compared with 1351 and 1354.
                            if (response.status == 200
                                    && response.code == 1000000) {
                                if (status == 1351) {
                                    // Passes the same joined key to the success page.
                                    QRCodeServiceUtil.navigateQRCodeScanSuccessPage(uuid);
                                } else if (status == 1354) {
                                    QRCodeServiceUtil.navigateQRCodeScanFailPage();
                                } else {
                                    qrCodeAction.showToast(errorString);
                                }
                            } else {
                                qrCodeAction.showToast(errorString);
                            }
                        } else {
                            qrCodeAction.showToast(errorString);
                        }
                        qrCodeAction.finishWithNoAnim();
                        return false;
                    }
                });
    }
}
