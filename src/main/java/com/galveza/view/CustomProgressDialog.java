/*
 * Builds the centred loading dialog from a fixed style and layout, and keeps every dialog it
 * builds in a static list guarded by its own lock. clearWhenActivityDestory is the only thing that
 * removes entries: given an activity, it dismisses and drops each dialog tied to it.
 */
package com.galveza.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The loading dialog shown by the screens' showProgress: a spinner on a transparent window.
 * Every dialog made here is remembered until its screen is destroyed.
 */
public class CustomProgressDialog extends Dialog {

    private static final List<CustomProgressDialog> DIALOGS = new ArrayList<>();

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.qy_view_custom_progress_dialog);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        synchronized (DIALOGS) {
            DIALOGS.add(dialog);
        }
        return dialog;
    }

    /**
     * Dismisses and forgets the dialogs made for the given activity, so none outlives its window.
     */
    public static void clearWhenActivityDestory(Activity activity) {
        synchronized (DIALOGS) {
            Iterator<CustomProgressDialog> it = DIALOGS.iterator();
            while (it.hasNext()) {
                CustomProgressDialog dialog = it.next();
                // A dialog counts as the activity's when the activity is its owner, its context,
                // or the base of a wrapping context, as with a themed wrapper around the activity.
                if (dialog.getOwnerActivity() == activity || dialog.getContext() == activity
                        || (dialog.getContext() instanceof android.content.ContextWrapper
                        && ((android.content.ContextWrapper) dialog.getContext()).getBaseContext() == activity)) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception ignored) {
                    }
                    // Removed even if dismissing threw, so a failed dismiss still drops the dialog
                    // from the list.
                    it.remove();
                }
            }
        }
    }
}
