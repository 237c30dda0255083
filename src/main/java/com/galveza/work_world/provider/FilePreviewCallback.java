/*
 * Receives the server's list of previewable file types after an attachment tap and routes the
 * file. If the file's extension appears in the returned text, it opens an H5 preview at the URL
 * built by UrlUtil.getPreViewUrl; otherwise it opens the file detail page. A failure shows the
 * exception message as a toast.
 */
package com.galveza.work_world.provider;

import com.altano.appresource.util.ToastUtil;
import com.altano.appresource.util.UrlUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageServiceUtil;

public class FilePreviewCallback extends AyResponseCallback {

    public final FileClickListener listener;
    public final AyFile file;

    public FilePreviewCallback(FileClickListener fileClickListener, AyFile data) {
        this.listener = fileClickListener;
        this.file = data;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String; any other type throws ClassCastException.
        String s = (String) result;
        super.onSuccess(s);
        //获取支持预览的类型列表
        String name = file.getFileName();
        //获取后缀
        try {
            // Takes the text after the last dot; a name with no dot leaves lastIndexOf at -1, so
            // substring(0) keeps the whole name. Example: "Report.PDF" becomes "PDF".
            name = file.getFileName().substring(file.getFileName().lastIndexOf(".") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A plain substring check on the lower-cased extension, so "pdf" matches anywhere in the
        // returned text.
        if (s.contains(name.toLowerCase())) {
            //支持在线预览
            String url = UrlUtil.getPreViewUrl(file.getFileUrl(), file.getFileName());
            FileImageServiceUtil.getFileImageJumpService().previewH5(
                    listener.activity,false,url,file,2233,null);
        } else {
            FileImageServiceUtil.getFileImageJumpService().openFileDetail(
                    listener.activity,false, file, 0);
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        // Shows the exception's message as a toast after the base onFail has run.
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
