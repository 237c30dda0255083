// Stand-in for the RongCloud sticker module (cn.rongcloud sticker, not served): a package's download
// control; status 0 shows 下载, 1 the progress in per cent, 2 已下载.
package io.rong.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DownloadProgressView extends AppCompatTextView {

    private int status;
    private int progress;

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStatus(0);
    }

    public void setStatus(int status) {
        this.status = status;
        if (status == 2) {
            setText("已下载");
        } else if (status == 1) {
            setText(progress + "%");
        } else {
            progress = 0;
            setText("下载");
        }
    }

    public int getStatus() {
        return status;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (status == 1) {
            setText(progress + "%");
        }
    }

    public int getProgress() {
        return progress;
    }
}
