package com.galveza.component.lego.jsImpl;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.Utils;
import com.altano.permission.PermissionXUtil;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.galveza.component.lego.core.JsTemplateAbsImpl;
import com.galveza.flowbase.util.AttachUtil;

import java.io.File;
import java.util.List;

public class DownLoadJsImpl extends JsTemplateAbsImpl {
    @Override
    public String getJSName() {
        return "downloadFile";
    }

    @Override
    public void jsToNative() {
        String file = this.data.optString("file");
        String fileName = this.data.optString("fileName");

        String[] permission;
        // Android 13 (TIRAMISU) and later request READ_MEDIA_VIDEO and READ_MEDIA_IMAGES. Earlier
        // versions request WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = new String[]{Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES};
        } else {
            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        if (context instanceof BaseActivity) {
            BaseActivity blActivity = (BaseActivity) context;
            Fragment currentFragment = blActivity.getActivityCurrentFragment();
            PermissionBuilder permissionRequest;

            // With no current fragment, the request is made from the activity itself.
            if (currentFragment == null) {
                permissionRequest = PermissionXUtil.progressWithReason((BaseActivity) context, permission);
                permissionRequest.request((allGranted, grantedList, deniedList) -> downloadAfterPermission(file, fileName, allGranted, grantedList, deniedList));
            } else {
                permissionRequest = PermissionXUtil.progressWithReason(currentFragment, permission);
                permissionRequest.request((allGranted, grantedList, deniedList) -> downloadAfterFragmentPermission(file, fileName, allGranted, grantedList, deniedList));
            }
        }
    }

    private void downloadAfterPermission(String file, String fileName, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        toDownLoad(file, fileName);
    }

    private void downloadAfterFragmentPermission(String file, String fileName, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        toDownLoad(file, fileName);
    }

    private void toDownLoad(String file, String fileName) {
        // AttachUtil.removeFileId strips the file-id part from fileName, and
        // Utils.chooseUniqueFileName makes the name unique. The same saveName is used later to
        // find the local copy.
        final String saveName = Utils.chooseUniqueFileName(AttachUtil.removeFileId(fileName));
        Utils.downloadFileWithPreview(context,file, saveName,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(@NonNull Message msg) {
                        // Only a message whose what equals 1 opens the file. The local path is
                        // rebuilt from saveName, and the file is opened only while context is
                        // non-null.
                        if (msg.what == 1) {
                            String locFile = AttachUtil.getLocalAttach(saveName);
                            File open = new File(locFile);
                            if (null != context) {
                                Utils.openFile(context, open);
                            }
                        }
                        // Returning false lets the Handler's own handleMessage run after this
                        // callback, as Handler.Callback defines.
                        return false;
                    }
                })
        );
    }
}
