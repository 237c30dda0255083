/*
 * Handles a tap on an attachment card: without a file URL it shows a toast, otherwise it wraps the
 * item's name, URL and size in an AyFile and asks ResourceServiceImpl for the preview type list.
 * FilePreviewCallback then chooses between online preview and the file detail page, reading the
 * activity back from this listener.
 */
package com.galveza.work_world.provider;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.altano.appresource.proce.interfImpl.ResourceServiceImpl;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.db.entity.PostItem;
import com.galveza.work_world.R;

public class FileClickListener implements View.OnClickListener {

    /**
     * item and activity are read later by FilePreviewCallback through the listener reference it
     * holds.
     */
    public final PostItem item;
    public final Activity activity;

    public FileClickListener(AttachPosterProvider attachPosterProvider,PostItem item, Activity context) {
        this.item = item;
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(item.getFileUrl())) {
            ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(activity, R.string.qy_work_world_file_path_empty));
        } else {
            String fileUrl = item.getFileUrl();
            String fileName = item.getFileName();
            long fileSize = item.getFileSize();
            AyFile data = new AyFile(fileName, fileUrl, fileSize);
            if (data.getFileUrl() != null) {
                // The callback gets this listener for its activity and the AyFile to open.
                ResourceServiceImpl.getFilePreview(new FilePreviewCallback(this, data));
            } else {
                ToastUtil.getInstance().showShortToast(AppResourceUtils.getResourceString(activity, R.string.qy_resource_file_link_is_null));
            }
        }
    }
}
