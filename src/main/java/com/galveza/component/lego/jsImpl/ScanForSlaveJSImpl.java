/*
 * Asks for camera permission, then opens the scan page for a record of a master table, and tells
 * the page whether that page finished with RESULT_OK. jsToNative requests permission through
 * PermissionXUtil, and its result lambda calls startSlaveScan. startSlaveScan reads the call's
 * data, parses scanConfig into an Operate and starts /coreflow/scanCode with RxResult, which
 * passes the result to handleSlaveScanResult.
 */
package com.galveza.component.lego.jsImpl;

import android.Manifest;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.permission.PermissionXUtil;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.flowbase.model.Operate;
import com.wkjack.rxresultx.RxResult;
import com.wkjack.rxresultx.RxResultInfo;

import java.util.List;

public class ScanForSlaveJSImpl extends JsTemplateAbsImpl {
    private void handleSlaveScanResult(RxResultInfo info) {
        JSONObject json = new JSONObject();
        // Any result other than RESULT_OK, such as a back press, answers success "0". The reply is
        // sent as a JSON string, not an object.
        if (info.getResultCode() == Activity.RESULT_OK) {
            json.put("success", "1");
        } else {
            json.put("success", "0");
        }
        callBack.onCallback(json.toJSONString());
    }

    @Override
    public String getJSName() {
        return "scanForSlave";
    }

    private void startSlaveScan(boolean allGranted, List permitted, List denied) {
        // When camera access is denied, nothing opens and the page gets no callback; the granted
        // and denied lists are not read.
        if (allGranted) {
            String entId = data.optString("entId");
            String appId = data.optString("appId");
            String masterTableId = data.optString("masterTableId");
            String recordId = data.optString("recordId");
            String scanConfig = data.optString("scanConfig");
            // A missing or empty scanConfig makes the parse return null; the scan page then opens
            // without a config, as it does from a list without one.
            Operate operate = JSON.parseObject(scanConfig, Operate.class);
            if (operate != null) {
                // The raw config string is kept on the parsed Operate alongside its parsed fields.
                operate.operateStr = scanConfig;
            }
            Postcard postcard = ARouter.getInstance().build("/coreflow/scanCode");
            postcard.withString("entId", entId)
                    .withString("appId", appId)
                    .withString("masterTableId", masterTableId)
                    .withString("recordId", recordId)
                    .withParcelable("scanConfig", operate);
            RxResult.in((FragmentActivity) context).start(postcard, info -> handleSlaveScanResult(info));
        }
    }

    @Override
    public void jsToNative() {

        try {
            String[] PERMISSION = new String[]{
                    Manifest.permission.CAMERA,
            };
            // The cast requires a FragmentActivity context. The empty catch means a wrong context
            // or a permission error ends silently, with no callback.
            PermissionXUtil.progressWithReason((FragmentActivity) context, PERMISSION).request((allGranted, grantedList, deniedList) -> {
                startSlaveScan(allGranted, grantedList, deniedList);
            });

        } catch (Exception e) {
        }
    }

}
