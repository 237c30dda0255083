/*
 * Closes the given SelectDialog when its view is clicked; QuickSelectMoreClickListener attaches it
 * to the dialog's title text.
 */
package com.galveza.organizationstructure;

import android.view.View;

import com.galveza.organizationstructure.view.SelectDialog;

public class DialogDismissListener implements View.OnClickListener {

    public final SelectDialog dialog;

    public DialogDismissListener(QuickSelectMember2Activity activity, SelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
