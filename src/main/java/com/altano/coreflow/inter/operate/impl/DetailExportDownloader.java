/*
 * Starts a detail-record export download once a file name is chosen, then opens the downloaded
 * file. The export URL is built from the owner's base URL, entity, app, table and record ids. On
 * Android 13 and above the download starts at once; on older versions it waits for the
 * storage-write permission result. Both paths give the download a Handler that opens the local
 * copy when a message with what == 1 arrives.
 */
package com.altano.coreflow.inter.operate.impl;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.altano.appresource.util.Utils;
import com.altano.base.httplib.RetrofitManager;
import com.altano.coreflow.view.dialog.ChoiceDialog;
import com.altano.permission.PermissionXUtil;
import com.galveza.flowbase.util.AttachUtil;

import java.io.File;
import java.util.List;

public class DetailExportDownloader implements ChoiceDialog.OnSelectListener {
    /**
     * Supplies the activity and the ids read at selection time; the activity is checked for null
     * before each use.
     */
    public final InfoOperateHandler owner;

    public DetailExportDownloader(InfoOperateHandler owner) {
        this.owner = owner;
    }

    /**
     * 选择导出文件名后，按 Android 版本和权限模型发起下载。
     * Android 13 以下需先申请 WRITE_EXTERNAL_STORAGE。
     * @param name 导出文件名
     */
    @Override
    public void onSelect(String name) {
        // Without an activity there is nothing to start the download or permission request from,
        // so the selection is dropped.
        if (owner.activity == null) {
            return;
        }

        // The chosen name is the last path segment; the ids come from the owner when the name is
        // selected.
        String url = RetrofitManager.getRetrofitBuilder().getBaseUrl() + "space-" + owner.entityId + "/api/datacenter/export/dFDetailExport/" + "/" + owner.appId + "/" + owner.tableId + "/" + owner.recordId + "/" + name;

        // 生成不重复的本地文件名
        String filename = Utils.chooseUniqueFileName(name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 及以上：无需申请存储权限
            Utils.downloadFileWithPreview(owner.activity, url, filename, new Handler(msg -> onDownloadMessage(filename, msg)));
        } else {
            // Android 12 及以下：需申请存储写入权限
            String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            // The URL and unique filename are captured here so the permission callback downloads
            // exactly what was requested.
            PermissionXUtil.progressWithReason(owner.activity, perms).request((allGranted, grantedList, deniedList) -> downloadAfterPermission(url, filename, allGranted, grantedList, deniedList));
        }
    }

    /**
     * 权限申请结果回调：授权通过后开始下载。
     */
    private void downloadAfterPermission(String url, String filename, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (!allGranted) {
            return;
        }
        // Checked again because the permission result arrives later than the check in onSelect.
        if (owner.activity == null) {
            return;
        }

        Utils.downloadFileWithPreview(owner.activity, url, filename, new Handler(msg -> onPreviewMessage(filename, msg)));
    }

    /**
     * 下载完成（what == 1）后打开本地文件。
     */
    private boolean onDownloadMessage(String filename, Message msg) {
        if (msg.what == 1) {
            // The path comes from the same unique filename given to the download.
            String filePath = AttachUtil.getLocalAttach(filename);
            File file = new File(filePath);
            if (owner.activity != null) {
                Utils.openFile(owner.activity, file);
            }
        }
        // Returning false lets the Handler's own handleMessage also see the message.
        return false;
    }

    /**
     * 授权后下载完成（what == 1）时打开本地文件。
     */
    private boolean onPreviewMessage(String filename, Message msg) {
        if (msg.what == 1) {
            String filePath = AttachUtil.getLocalAttach(filename);
            File file = new File(filePath);
            if (owner.activity != null) {
                Utils.openFile(owner.activity, file);
            }
        }
        return false;
    }
}
