/*
 * Decides how to open an attachment once the server returns its text reply. If the reply contains
 * the file's extension, the file is previewed as a web page. Otherwise the file detail screen
 * opens. Failures show a short toast.
 */
package com.galveza.work_world.adapter;

import android.app.Activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;

public class FileOpenCallback extends AyResponseCallback {
    public final PersonalDynamicAdapter adapter;
    public final AyFile file;

    public FileOpenCallback(PersonalDynamicAdapter adapter, AyFile file) {
        super();
        this.adapter = adapter;
        this.file = file;
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
        super.onSuccess(o);
        String fileExtension = file.getFileName();
        try {
            // For "Report.PDF" this yields "PDF", which is lowered to "pdf" below. A name without
            // a dot gives -1, so substring keeps the whole name.
            int lastDotIndex = file.getFileName().lastIndexOf('.');
            fileExtension = file.getFileName().substring(lastDotIndex + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is a plain substring test, so "doc" also matches a reply that lists "docx".
        if (result.contains(fileExtension.toLowerCase())) {
            String path = UrlUtil.getPreViewUrl(file.getFileUrl(), file.getFileName());
            // The adapter's context must be an Activity for both calls.
            FileImageServiceUtil.getFileImageJumpService().previewH5((Activity) adapter.context, false, path, file, 2233, null);
        } else {
            FileImageServiceUtil.getFileImageJumpService().openFileDetail((Activity) adapter.context, false, file, 0);
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
