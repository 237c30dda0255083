/*
 * Builds a centred loading dialog with a tinted indeterminate progress bar from the module's
 * style, layout, id and colour resources. create both returns the dialog and stores it in the
 * shared static field.
 */
package com.galveza.qy_nfc.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;

import com.galveza.qy_nfc.NfcColors;
import com.galveza.qy_nfc.NfcIds;
import com.galveza.qy_nfc.NfcLayouts;
import com.galveza.qy_nfc.NfcStyles;

public class LoadingDialog extends Dialog {

    /**
     * Holds the dialog from the latest create call. Each call overwrites it, and it stays null
     * until the first call.
     */
    public static LoadingDialog instance;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LoadingDialog create(Context context) {
        // The style resource is passed as the theme, so the dialog's look comes from it rather
        // than from the context's theme.
        instance = new LoadingDialog(context, NfcStyles.loadingDialog);
        instance.setContentView(NfcLayouts.loadingDialog);
        Window window = instance.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        ContentLoadingProgressBar progress = instance.findViewById(NfcIds.progressBar);
        progress.setIndeterminateTintList(ColorStateList.valueOf(context.getResources().getColor(NfcColors.progressTint)));
        return instance;
    }
}
