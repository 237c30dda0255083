/*
 * Runnable that fixes the row view's minimum height at the edit text's current height, then lets
 * the edit text shrink to one line.
 */
package com.altano.coreflow.workflow.core.inter;

import android.view.View;

import com.altano.coreflow.view.WREditText;

public class MinHeightSetter implements Runnable {//以输入框当前高度作为最小高度
    public final WREditText editText;
    public final View view;

    public MinHeightSetter(ReadMoreController controller, WREditText editText, View convertView) {
        this.editText = editText;
        this.view = convertView;
    }

    @Override
    public void run() {
        // getHeight is 0 until the edit text is laid out, so this must run after layout.
        int measuredHeight = editText.getHeight();
        view.setMinimumHeight(measuredHeight);
        editText.setWrMinLines(1);
    }
}
