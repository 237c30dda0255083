// Stand-in for Tencent X5's document reader view (com.tencent.smtt.sdk, tbssdk; see QbSdk): the reader is part of
// the X5 core, which is never downloaded here, so no file type can be opened (preOpen answers false).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback callback;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public boolean preOpen(String fileExtension, boolean isDownload) {
        return false;
    }

    /**
     * Opens nothing and never calls the callback, unlike X5's reader, which shows the file.
     */
    public void openFile(Bundle params) {
    }

    public void onStop() {
    }
}
