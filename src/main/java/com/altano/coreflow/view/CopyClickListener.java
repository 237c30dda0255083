/*
 * Copies the editor's text to the system clipboard when the copy button in its long-press popup is
 * tapped, then closes that popup and shows a short confirmation toast.
 */
package com.altano.coreflow.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.altano.coreflow.R;

public class CopyClickListener implements View.OnClickListener {
    public final Context context;
    public final WREditText editor;

    public CopyClickListener(WREditText editor, Context context) {
        this.editor = editor;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(editor.getWrText());
        // The long-click handler creates this popup before it attaches this listener to the
        // popup's button.
        editor.popup.dismiss();
        Toast.makeText(context, R.string.dge_copied, Toast.LENGTH_SHORT).show();

    }
}
