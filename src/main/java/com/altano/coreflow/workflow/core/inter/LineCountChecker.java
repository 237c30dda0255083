/*
 * Runnable that reads the line count of the edit text's read view and switches the
 * ReadMoreController between the single-line and wrapped layouts, cutting long text to three
 * lines; line counts mean something only after the view has been laid out.
 */
package com.altano.coreflow.workflow.core.inter;

import android.text.TextUtils;

import com.altano.coreflow.view.WREditText;

public class LineCountChecker implements Runnable {//计算行数

    public final ReadMoreController controller;
    public final WREditText editText;

    public LineCountChecker(ReadMoreController controller, WREditText editText) {
        this.controller = controller;
        this.editText = editText;
    }

    @Override
    public void run() {
        // The expand icon is shown before any counting, whatever the line count turns out to be.
        controller.setExpandVisible(true);
        if (editText.getReadTv().getLineCount() > 1) {
            controller.applyLayout(true);
            // Waits 50 ms so the count is read again after the wrapped layout; e.g. 5 lines
            // becomes 3 with an end ellipsis, while 2 lines stays as is.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (editText.getReadTv().getLineCount() > 3) {
                        editText.setWrMaxLines(3);
                        editText.getReadTv().setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            }, 50);
        } else {
            controller.applyLayout(false);
        }

    }
}
