/*
 * Opens the Bluetooth device search screen for the current user's cached enterprise id and reports
 * the chosen device back to JS. On a result code of -1 it copies four string extras from the
 * returned intent into a JSON object with the same keys. Any other result leaves JS without a
 * callback.
 */
package com.galveza.component.lego.jsImpl;

import android.content.Intent;

import com.altano.base.cache.Cache;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.bluetooth.BluetoothServiceUtil;
import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TheSearchJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "theSearch";
    }

    @Override
    public void jsToNative() {
        String entId = (String) Cache.get("CacheKey_USER_ENT_ID");
        BluetoothServiceUtil.navigateBluetoothSearch(context, entId, new RxResultCallback() {
            @Override
            public void onResult(RxResultInfo rxResultInfo) {
                // -1 is the value of Activity.RESULT_OK.
                if(-1== rxResultInfo.getResultCode()) {
                    Intent it = rxResultInfo.getData();
                    String macId = it.getStringExtra("macId");
                    String shujuyuan = it.getStringExtra("shujuyuan");
                    String qiyemingcheng = it.getStringExtra("qiyemingcheng");
                    String shebeimingcheng = it.getStringExtra("shebeimingcheng");

                    // An extra missing from the intent reads as null, and org.json's put with a
                    // null value drops that key instead of storing null.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("macId", macId);
                        jsonObject.put("shujuyuan", shujuyuan);
                        jsonObject.put("qiyemingcheng", qiyemingcheng);
                        jsonObject.put("shebeimingcheng", shebeimingcheng);
                        callBack.onCallback(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
