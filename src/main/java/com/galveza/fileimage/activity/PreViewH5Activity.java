/*
 * Hosts the web preview fragment for one file and adds a download action to the header. The
 * preview URL and the file name go into the fragment's arguments with the fragment's own title bar
 * off, since this page's header already shows the name. The download action reuses
 * FileDetailActivity.download, so the saved record, the notification and the target folder are the
 * same as on the file's page.
 */
package com.galveza.fileimage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.db.entity.AyFile;
import com.galveza.export.fileimage.FileImageRouterTable;
import com.galveza.fileimage.R;
import com.galveza.fileimage.preview.WebPreviewFragment;

/**
 * A file's online preview page (extras preViewUrl and fileInfo, the AyFile) under the file's name; 下载 downloads the
 * file as the file's page (FileDetailActivity) does.
 */
@Route(path = FileImageRouterTable.PREVIEW_H5)
public class PreViewH5Activity extends BaseActivity {
    public AyFile fileInfo;
    public WebPreviewFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileInfo = (AyFile) getIntent().getSerializableExtra("fileInfo");
        // The header title and the fragment's urlTitle share this name, which is empty when no
        // file record was passed.
        String title = fileInfo != null ? fileInfo.getFileName() : "";
        setContentView(R.layout.qy_file_image_activity_doc_preview, title);
        View headRight = View.inflate(this, R.layout.head_right_text_ui, null);
        // Only the text action of the inflated header layout is used; the other action is hidden.
        headRight.findViewById(R.id.head_right_voice).setVisibility(View.GONE);
        TextView download = headRight.findViewById(R.id.head_right_doing);
        download.setText(R.string.qy_resource_download);
        download.setOnClickListener(v -> FileDetailActivity.download(this, fileInfo));
        setHeadRightView(headRight);
        Bundle args = new Bundle();
        args.putString("url", getIntent().getStringExtra("preViewUrl"));
        args.putString("urlTitle", title);
        args.putBoolean("isShowTitleBar", false);
        fragment = new WebPreviewFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }
}
