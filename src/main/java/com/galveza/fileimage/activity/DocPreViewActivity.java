/*
 * Shows a local document inside a Tencent TBS TbsReaderView that fills the content area. The file
 * comes from the "ayFile" extra, and its name is used as the title. When the file has a path, the
 * code ensures the TEMP_DOC directory exists and takes the extension from the path. If preOpen
 * accepts the extension, the reader opens the file; otherwise a warning toast is shown and the
 * activity closes. Destroying the activity stops the reader.
 */
package com.galveza.fileimage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.altano.appresource.BaseActivity;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.utils.FileUtil;
import com.galveza.db.entity.AyFile;
import com.galveza.fileimage.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 * 文档预览类
 */
@Deprecated
public class DocPreViewActivity extends BaseActivity {

    public AyFile previewFile;
    public TbsReaderView readerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must hold an AyFile; if it is missing, the next line's getFileName throws.
        previewFile = (AyFile) getIntent().getSerializableExtra("ayFile");
        setContentView(R.layout.qy_file_image_activity_doc_preview, previewFile.getFileName());
        readerView = new TbsReaderView(this, (actionType, o, o1) -> {
            String message = "onCallBackAction: " + actionType;
        });
        ViewGroup viewGroup = findViewById(R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(readerView, params);
        String filePath = previewFile.getFilePath();
        // An empty path leaves the reader blank, with no message.
        if (!TextUtils.isEmpty(filePath)) {
            // The app path with "TEMP_DOC" appended is passed to the reader as tempPath.
            String tbsReaderTemp = FileUtil.getAppPath() + "TEMP_DOC";
            File bsReaderTemp = new File(tbsReaderTemp);
            if (!bsReaderTemp.exists()) {
                boolean mkdir = bsReaderTemp.mkdir();
            }
            String extension;
            int lastIndexOf;
            // Takes the text after the last dot, so "/a/report.docx" gives "docx"; a path with no
            // dot gives "".
            if (!TextUtils.isEmpty(filePath) && (lastIndexOf = filePath.lastIndexOf('.')) > -1) {
                extension = filePath.substring(lastIndexOf + 1);
            } else {
                extension = "";
            }
            // preOpen reports whether the reader accepts this extension; only then is openFile
            // given the file and temp paths.
            boolean openFileReady = readerView.preOpen(extension, false);
            if (openFileReady) {
                Bundle bundle = new Bundle();
                bundle.putString("filePath", filePath);
                bundle.putString("tempPath", tbsReaderTemp);
                readerView.openFile(bundle);
            } else {
                ToastUtil.getInstance().showToast(R.string.qy_file_image_toast_unsupport_direct_open_file, ToastUtil.TOAST_TYPE.WARNING);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onCreate failing before the reader was created.
        if (readerView != null) {
            readerView.onStop();
        }
    }
}
