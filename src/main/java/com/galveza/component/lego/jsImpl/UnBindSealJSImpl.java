/*
 * Opens the seal unbinding page with the app, table, space and record ids from the JS call, plus
 * the device name and mac17 id from the nested data object. It then reports back whether unbinding
 * ended with RESULT_OK. Every field is read with getString, so any missing key throws
 * JSONException: the page never opens and JS gets no callback.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.os.Bundle;

import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.sealManager.SealManagerServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UnBindSealJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "openSealUnbind";
    }

    @Override
    public void jsToNative() {
        try {
            String jsStirng = "JS给原生的值: " + data.toString();

            Bundle unbindData = new Bundle();
            unbindData.putString("appId", data.getString("appId"));
            unbindData.putString("tableId", data.getString("tableId"));
            unbindData.putString("entId", data.getString("entId"));
            unbindData.putString("recordId", data.getString("recordId"));

            //设备信息
            JSONObject unbindObject = data.getJSONObject("data");
            unbindData.putString("deviceName", unbindObject.getString("zhangmingcheng"));
            //mac17 绑定这个数据进去
            unbindData.putString("deviceId", unbindObject.getString("mac17"));

            //跳转解绑
            SealManagerServiceUtil.navigateSealUnBind(context, unbindData, unbindResult -> onUnbindSealResult(unbindResult));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends true for RESULT_OK and false for any other code, including the user backing out.
     */
    private void onUnbindSealResult(RxResultInfo rxResultInfo) {
        boolean isUnbindSeal = (rxResultInfo.getResultCode() == Activity.RESULT_OK);
        callBack.onCallback(isUnbindSeal);
    }
}
