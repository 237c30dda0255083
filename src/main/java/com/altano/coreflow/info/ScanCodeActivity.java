/*
 * Opens the camera scanner once and takes back the scanned text. It posts that text, with the
 * launching intent's extras, to the import endpoint. The screen shows nothing of its own. It
 * finishes once the scanner result arrives, or once the import request succeeds or fails.
 */
package com.altano.coreflow.info;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.RetrofitManager;
import com.altano.base.httplib.Rx;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.proce.interf.ScanImportApi;
import com.galveza.flowbase.model.Operate;
import com.galveza.flowbase.model.appbutton.InfoAppButtonBean;

/**
 * Scan-to-import (route /coreflow/scanCode): opened by the record list, a sub-table's add button and the H5
 * "scanForSlave" with entId, appId, masterTableId, recordId ("" from the list, "-1" for an unsaved record) and the
 * scan button's Operate as "scanConfig". The app's scanner hands the scanned text back; it is imported into the
 * table through ScanImportApi (scanConfig = the scanned text, app/form = the button's source app and table), and the
 * screen closes RESULT_OK, which makes the callers reload. A refused code is shown and the screen closes cancelled.
 */
@Route(path = "/coreflow/scanCode")
public class ScanCodeActivity extends BaseActivity {

    private static final int REQUEST_SCAN = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The scanner launches only on a fresh start. After recreation the earlier scanner's
        // result is still delivered to onActivityResult, so launching again would stack a second
        // scanner.
        if (savedInstanceState == null) {
            // "h5" makes the scanner hand the scanned text back as "result" instead of analysing it
            ARouter.getInstance().build("/qrcode/CameraScanActivity").withString("analysisType", "h5")
                    .navigation(this, REQUEST_SCAN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        // A cancelled scan or missing data closes the screen without setting a result. Callers
        // then get RESULT_CANCELED and do not reload.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // The scanned text is sent as the code exactly as returned, and it is null if the scanner
        // put no "result" extra.
        importRecord(data.getStringExtra("result"));
    }

    private void importRecord(String code) {
        Intent intent = getIntent();
        Operate operate = intent.getParcelableExtra("scanConfig");
        // Each of module, app and form is null when the scan button's detail is missing or has no
        // source app or table. Only module gets a default ("information") in the request; app and
        // form are sent as null.
        InfoAppButtonBean detail = operate == null ? null : operate.detail;
        String module = detail != null && detail.getSource_app() != null ? detail.getSource_app().getAppType() : null;
        String app = detail != null && detail.getSource_app() != null ? detail.getSource_app().getAppId() : null;
        String form = detail != null && detail.getSource_table() != null ? detail.getSource_table().getTableId() : null;
        Rx.req(RetrofitManager.create(ScanImportApi.class).importScanRecords(intent.getStringExtra("entId"),
                intent.getStringExtra("appId"), intent.getStringExtra("masterTableId"), intent.getStringExtra("recordId"),
                code, module == null ? "information" : module, app, form)).subscribe(new AyResponseCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject answer = JSON.parseObject(s);
                if (answer.getIntValue("status") == 200) {
                    // The reply intent is empty because callers only look at the result code.
                    setResult(RESULT_OK, new Intent());
                } else {
                    ToastUtil.getInstance().showToast(answer.getString("msg"), ToastUtil.TOAST_TYPE.ERROR);
                }
                // finish runs on both branches, so the screen closes as soon as the server has
                // answered, whatever the status.
                finish();
            }

            @Override
            public void onFail(ApiException e) {
                // A failed request shows the exception message and closes without a result, which
                // callers treat as cancelled.
                ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
                finish();
            }
        });
    }
}
