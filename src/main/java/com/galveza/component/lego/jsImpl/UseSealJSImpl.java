/*
 * Opens the seal use page for a form record. It copies seal and main-record ids from the JS call,
 * then finds the slave table whose key starts with Config.USE_SEAL_TABLE_ID_PRE and collects each
 * row's originValue as the list of seal ids. If no such table exists, it shows a toast and stops.
 * Otherwise it navigates, and it calls back true only on RESULT_OK. Any missing required key
 * throws JSONException, which is caught and ends the call silently.
 */
package com.galveza.component.lego.jsImpl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.altano.appresource.util.ToastUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.export.sealManager.Config;
import com.galveza.export.sealManager.SealManagerServiceUtil;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UseSealJSImpl extends JsTemplateAbsImpl {

    @Override
    public String getJSName() {
        return "openSealUse";
    }

    @Override
    public void jsToNative() {
        try {
            String jsStirng = "JS给原生的值: " + data.toString();

            Bundle sealUseData = new Bundle();
            sealUseData.putString("entId", data.getString("entId"));
            sealUseData.putString("sealAppId", data.getString("sealAppId"));
            sealUseData.putString("sealTableId", data.getString("sealTableId"));
            sealUseData.putString("sealViewId", data.getString("sealViewId"));

            // The bundle keys differ from the JS keys: appId becomes app, tableId becomes
            // mainTableId and masterRecordId becomes mainRecordId.
            sealUseData.putString("app", data.getString("appId"));
            sealUseData.putString("mainTableId", data.getString("tableId"));
            sealUseData.putString("mainRecordId", data.getString("masterRecordId"));
            sealUseData.putString("formId", data.getString("formId"));
            // nodeId is optional and defaults to WorkNode_1 when absent.
            sealUseData.putString("nodeId", data.has("nodeId") ? data.getString("nodeId") : "WorkNode_1");

            //只取第一个以 Config.USE_SEAL_TABLE_ID_PRE 开头的从表
            JSONObject slavesObject = data.getJSONObject("slaves");
            Iterator<String> iterator = slavesObject.keys();
            String slaverTableId = "";
            // The loop stops at the first matching key. If nothing matches, slaverTableId stays
            // empty, which leads to the toast branch below.
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.startsWith(Config.USE_SEAL_TABLE_ID_PRE)) {
                    slaverTableId = key;
                    break;
                }
            }

            if (!TextUtils.isEmpty(slaverTableId)) {
                sealUseData.putString("slaveTableId", slaverTableId);
                ArrayList<String> sealIds = new ArrayList<>();
                JSONObject slavesObject1 = data.getJSONObject("slaves");
                JSONObject slaveDataObject = slavesObject1.getJSONObject(slaverTableId);
                JSONArray dataList = slaveDataObject.getJSONArray("dataList");
                // Rows contribute their originValue in array order, so rows with originValue A and
                // B give sealList [A, B]. An empty dataList still navigates, with an empty list.
                for (int i = 0; i < dataList.length(); i++) {
                    JSONObject object = dataList.getJSONObject(i);
                    String originValue = object.getString("originValue");
                    sealIds.add(originValue);
                }
                sealUseData.putStringArrayList("sealList", sealIds);
            } else {
                ToastUtil.getInstance().showLongToast("没有找到章桶信息");
                return;
            }
            SealManagerServiceUtil.navigateSealUse(context, sealUseData, useSealResule -> onUseSealResult(useSealResule));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed or cancelled use sends nothing to JS; only success answers, and the answer is true.
     */
    private void onUseSealResult(RxResultInfo rxResultInfo) {
        boolean isSealUseOk = (rxResultInfo.getResultCode() == Activity.RESULT_OK);
        if(isSealUseOk) {
            //设置成回显 已使用
            callBack.onCallback(true);
        }
    }
}
