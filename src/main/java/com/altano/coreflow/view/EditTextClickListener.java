/*
 * Forwards taps on the editor to its read-mode click listener, but only while the editor has
 * clicks enabled and such a listener is set.
 */
package com.altano.coreflow.view;

import android.view.View;

public class EditTextClickListener implements View.OnClickListener {
    public final WREditText editor;

    public EditTextClickListener(WREditText editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        // 点击反馈
        if (editor.enableClick && editor.readClickListener != null) {
            editor.readClickListener.onClick(v);
        }
    }
}
