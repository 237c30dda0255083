/*
 * Opens the QR code scan page with the page's options and, when asked for, returns the scanned
 * text. jsToNative reads the options, and the scan result reaches handleScanResult only when
 * needResult is set.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanCodeJSImpl extends JsTemplateAbsImpl {
    private void handleScanResult(RxResultInfo info) {
        // A null info, a non-OK result or a missing Intent all end without a callback; otherwise
        // the page gets {"resultStr": result extra}.
        if(info==null) {
            return;
        }
        if (Activity.RESULT_OK == info.getResultCode()) {
            Intent data = info.getData();
            if(data!=null){
                JSONObject object  = new JSONObject();
                try {
                    object.put("resultStr",data.getStringExtra("result"));
                    callBack.onCallback(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public String getJSName() {
        return "scanQRCode";
    }

    @Override
    public void jsToNative() {
        // Defaults used when data is null: no result, an empty scanType, and the album action
        // enabled.
        int needResult= 0;
        String scanType="";
        boolean needAlbumAction = true;
        if(null != data){
            needResult = data.optInt("needResult",0);
            scanType = data.optString("scanType","");
            needAlbumAction = data.optBoolean("needAlbumAction", true);
        }
        QRCodeServiceUtil.navigateQRCodeScanPage(context, scanType, needAlbumAction,
                needResult == 0 ? (info -> {}) : info -> handleScanResult(info));
    }
}
