/*
 * Starts an NFC read screen from the page and returns what it reads. jsToNative checks that the
 * NFC module is present and routes to its screen with the requested mode. handleNfcResult then
 * parses the "nfc_info" extra into JSON for the page.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.altano.appresource.util.ToastUtil;
import com.galveza.component.lego.R;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.component.nfc.api.NFCServiceUtil;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NFC
 */
public class NFCJSImpl extends JsTemplateAbsImpl {

    private void handleNfcResult(RxResultInfo response) {
        // Only RESULT_OK (-1) answers the page. Other result codes send nothing.
        if (response.getResultCode() == -1) {
            Intent data = response.getData();
            String nfcInfo = data.getStringExtra("nfc_info");
            try {
                if (callBack != null) {
                    callBack.onCallback(new JSONObject(nfcInfo));
                }
            } catch (JSONException e) {
                if (callBack != null) {
                    callBack.onCallback(new JSONObject());
                }
            }
        }
    }

    @Override
    public String getJSName() {
        return "startNfc";
    }

    @Override
    public void jsToNative() {
        // If no NFC service is registered, the user sees a toast and the method returns without a
        // callback.
        if (NFCServiceUtil.getNFCService() == null) {
            ToastUtil.getInstance().showShortToast(R.string.qy_lego_module_not_integrated);
            return;
        }
        // If wrapping the request yields no JSON object, the page is answered with an empty
        // object.
        JSONObject jsonObject = (JSONObject) JSONObject.wrap(data);
        if (jsonObject != null) {
            String mode = jsonObject.optString("mode");
            Postcard postcard = NFCServiceUtil.goNFC(mode);
            RxResult.in(((FragmentActivity) context)).start(postcard, this::handleNfcResult);
        } else {
            if (callBack != null) {
                callBack.onCallback(new JSONObject());
            }
        }
    }
}
