/*
 * Opens the shared QR scan page with the fixed scan type "h5" and always returns the scanned text
 * to the page as {"resultStr": ...}, through handleScanResult.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.content.Intent;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.qrcode.QRCodeServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQRCodeJSImpl extends JsTemplateAbsImpl {
    private void handleScanResult(RxResultInfo info) {
        // A null info, a non-OK result or a missing Intent end without any callback.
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
        return "scanQRCodeForH5";
    }

    @Override
    public void jsToNative() {
        boolean needAlbumAction = true;
        if(null != data){
            // Only needAlbumAction is read; it defaults to true when the key is missing or data is
            // null.
            needAlbumAction = data.optBoolean("needAlbumAction", true);
        }

        QRCodeServiceUtil.navigateQRCodeScanPage(context, "h5", needAlbumAction, info -> handleScanResult(info));
    }
}
