/*
 * Hosts a full-screen text input as a bottom sheet and hands its text back to the chat input
 * before closing.
 */
package com.galveza.component_chat.notice;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galveza.component_chat.utils.SoftKeyboardUtils;
import com.galveza.view.AYEditText;

import io.rong.imkit.conversation.extension.RongExtension;

public class FullInputDialog extends BottomSheetDialog {
    public static final int initialFlag = 0;
    public final Context context;

    public FullInputDialog(@NonNull Context context2, int theme) {
        super(context2, theme);
        this.context = context2;
    }

    /**
     * Hides the sheet instead of closing it at once (5 is BottomSheetBehavior.STATE_HIDDEN), so
     * the listener's state callback commits the typed text before dismissal.
     */
    public void cancel() {
        if (getBehavior() != null) {
            getBehavior().setState(5);
        }
    }

    /**
     * Shows only when built with an Activity context; with any other context this call does
     * nothing.
     */
    public void show() {
        if (this.context instanceof Activity) {
            super.show();
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * Copies the text into the extension's input with the caret at its end and hides the keyboard,
     * then dismisses 200 ms later so the keyboard closes first. A null field skips everything and
     * leaves the dialog open.
     */
    public final void commitInput(RongExtension rongExtension, AYEditText editText) {
        if (editText != null) {
            editText.requestFocus();
            SoftKeyboardUtils.hideKeyboard(editText);
            if (!(rongExtension == null || rongExtension.getInputEditText() == null || editText.getText() == null)) {
                String text = editText.getText().toString();
                rongExtension.getInputEditText().setText(text);
                rongExtension.getInputEditText().setSelection(text.length());
            }
            editText.postDelayed(new Runnable() {
                public void run() {
                    FullInputDialog.this.dismissDialog();
                }
            }, 200);
        }
    }
}
