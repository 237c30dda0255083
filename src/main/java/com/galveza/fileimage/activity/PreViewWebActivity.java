/*
 * Full-screen host for the web preview fragment: it hides its own header and passes its whole
 * extras bundle to the fragment unchanged, so callers set the fragment's options directly as
 * intent extras.
 */
package com.galveza.fileimage.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.appresource.BaseActivity;
import com.galveza.export.fileimage.FileImageRouterTable;
import com.galveza.fileimage.R;
import com.galveza.fileimage.preview.WebPreviewFragment;

/**
 * A web page in the full-screen web preview, with the preview's own title bar; the extras are the fragment's
 * arguments (url, urlTitle, isShowTitleBar, isShowTitleCloseIcon, isShowTitleMoreIcon).
 */
@Route(path = FileImageRouterTable.PREVIEW_WEB)
public class PreViewWebActivity extends BaseActivity {

    @Override
    public boolean hideHeadView() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qy_file_image_activity_doc_preview);
        WebPreviewFragment fragment = new WebPreviewFragment();
        // The extras are passed as they are, so every key the fragment reads must be set by the
        // caller.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
    }
}
