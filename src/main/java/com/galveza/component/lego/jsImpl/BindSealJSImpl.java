/*
 * Handles the JS "openSealBind" call by copying appId, tableId and entId from the request into a
 * Bundle and opening the seal-binding page. When that page returns, JS gets a single boolean.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.os.Bundle;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.sealManager.SealManagerServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;

/**
 * 绑定电子印章
 */
public class BindSealJSImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "openSealBind";
    }

    @Override
    public void jsToNative() {
        try {
            String json = "JS给原生的值: " + data.toString();
            Bundle bundle = new Bundle();
            // getString throws JSONException when a key is missing, so the page is opened only if
            // all three keys are present; otherwise the error is only logged and JS gets no
            // callback.
            bundle.putString("appId", data.getString("appId"));
            bundle.putString("tableId", data.getString("tableId"));
            bundle.putString("entId", data.getString("entId"));
            SealManagerServiceUtil.navigateSealBind(context, bundle, rxResultInfo -> onSealBindResult(rxResultInfo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onSealBindResult(RxResultInfo rxResultInfo) {
        // True only for RESULT_OK; a cancel or any other result code reports false.
        callBack.onCallback(rxResultInfo.getResultCode() == Activity.RESULT_OK);
    }
}
