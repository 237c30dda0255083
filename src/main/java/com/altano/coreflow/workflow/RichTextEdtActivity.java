/*
 * Reuses TextUIEdtActivity's editing screen under the /coreflow/richtextEdit route and adds a
 * dialog for content that is too long.
 */
package com.altano.coreflow.workflow;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.altano.coreflow.R;
import com.galveza.view.AlertDialog;

/**
 * A rich-text field's whole content on its own screen (extras title, table_id, id, content, isEdit,
 * entId); the text is handed back under "content" as TextUIEdtActivity does.
 */
@Route(path = "/coreflow/richtextEdit")
public class RichTextEdtActivity extends TextUIEdtActivity {

    /** The content is longer than the field allows: leave without handing it back, or keep editing. */
    public void showExitDialog() {
        AlertDialog alertDialog = new AlertDialog(this);
        alertDialog.setMessage(R.string.workflow_rich_text_too_long);
        // Both buttons dismiss the dialog; only the exit button also finishes the screen.
        alertDialog.setPositiveButton(getString(R.string.workflow_rich_text_exit), v -> {
            alertDialog.dismiss();
            finish();
        });
        alertDialog.setNegativeButton(getString(R.string.workflow_rich_text_keep_editing), v -> alertDialog.dismiss());
    }
}
