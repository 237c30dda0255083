/*
 * Handles a ChoiceDialog selection by downloading an exported detail file for the current flow
 * instance and then opening it. It reads cached DetailData from MMKV under the ID from the
 * handler's detailListener. It builds the export URL from the Retrofit base URL, the handler IDs,
 * the first extras value and the selected text, and it derives a unique local file name from that
 * text. On Android 13 and later the download starts at once; earlier versions first request
 * storage write permission.
 */
package com.altano.coreflow.inter.operate.impl;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.altano.appresource.util.Utils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.coreflow.detail.DetailData;
import com.altano.coreflow.view.dialog.ChoiceDialog;
import com.altano.permission.PermissionXUtil;
import com.galveza.flowbase.util.AttachUtil;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;

public class ExportDownloadListener implements ChoiceDialog.OnSelectListener {

    public final FlowInstanceOperateHandler operate;

    public ExportDownloadListener(FlowInstanceOperateHandler operate) {
        this.operate = operate;
    }

    @Override
    public void onSelect(String text) {
        if (operate.activity == null) {
            return;
        }
        MMKV mmkved = MMKV.mmkvWithID(operate.detailListener.getValue());
        DetailData detailData = mmkved.decodeParcelable("detail", DetailData.class);
        // Only the first extras value goes into the URL, so extras must hold at least one value.
        ArrayList<String> codes = new ArrayList<>(detailData.extras.values());
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + operate.entId + "/api/datacenter/export/wFDetailExport//" + operate.appId + "/" + operate.appId + "/" + operate.instanceId + "/" + codes.get(0) + "/" + text;
        String fileName = Utils.chooseUniqueFileName(text);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Utils.downloadFileWithPreview(operate.activity, url, fileName, new Handler(message -> {
                // Only a message whose what is 1 opens the file, which is found by the same unique
                // name given to the download. The activity is checked again because it can be gone
                // by then.
                if (message.what == 1) {
                    String filePath = AttachUtil.getLocalAttach(fileName);
                    File file = new File(filePath);
                    if (operate.activity != null) {
                        Utils.openFile(operate.activity, file);
                    }
                }
                return false;
            }));
        } else {
            // Nothing happens if any requested permission is denied.
            PermissionXUtil.progressWithReason(operate.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).request((allGranted, grantedList, deniedList) -> {
                if (allGranted) {
                    if (operate.activity == null) {
                        return;
                    }
                    Utils.downloadFileWithPreview(operate.activity, url, fileName, new Handler(message -> {
                        if (message.what == 1) {
                            String filePath = AttachUtil.getLocalAttach(fileName);
                            File file = new File(filePath);
                            if (operate.activity != null) {
                                Utils.openFile(operate.activity, file);
                            }
                        }
                        return false;
                    }));
                }
            });
        }
    }

}
