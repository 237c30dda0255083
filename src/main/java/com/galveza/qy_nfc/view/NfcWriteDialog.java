/*
 * Shows a text-input dialog whose title and hint are built from the caller's title, and passes the
 * user's choice to a Listener. Cancel is passed on at once. Confirm is passed on only with
 * non-empty input; otherwise a toast repeats the hint. The dialog is already showing when the
 * constructor returns.
 */
package com.galveza.qy_nfc.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.galveza.qy_nfc.NfcIds;
import com.galveza.qy_nfc.NfcLayouts;
import com.galveza.qy_nfc.NfcStrings;
import com.galveza.qy_nfc.NfcStyles;

public class NfcWriteDialog {
    public AlertDialog dialog;

    public TextView titleView;
    public TextView cancelView;
    public TextView confirmView;
    public EditText inputView;

    public Listener listener;

    public NfcWriteDialog(Context context, String title, Listener listener) {
        this.listener = listener;
        this.dialog = new AlertDialog.Builder(context, NfcStyles.writeDialog).create();
        // The dialog is shown before its window content is replaced with the inflated layout, so
        // the views are looked up through the window after that.
        this.dialog.show();
        Window window = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(NfcLayouts.writeDialog, null);
        window.setContentView(view);
        window.clearFlags(131080);
        this.titleView = window.findViewById(NfcIds.title);
        this.cancelView = window.findViewById(NfcIds.cancel);
        this.confirmView = window.findViewById(NfcIds.confirm);
        this.inputView = window.findViewById(NfcIds.input);
        String inputHint = AppResourceUtils.getResourceString(context, NfcStrings.inputHint);
        // The hint resource is a format string with the title put in its placeholder. For example,
        // the title "UID" appears inside the hint text.
        String format = String.format(inputHint, title);
        this.inputView.setHint(format);
        this.titleView.setText(title);
        this.cancelView.setOnClickListener(this::onCancelClick);
        // Confirm needs the context so it can load the hint resource again for the empty-input
        // toast.
        this.confirmView.setOnClickListener(view1 -> onConfirmClick(context, view1));
    }

    public final void onCancelClick(View v) {
        // With a null listener, cancel does nothing.
        if (null != this.listener) {
            this.listener.onCancel();
        }
    }

    /**
     * Nothing here dismisses the dialog, so closing it is left to the listener. Empty input
     * returns early and never reaches the listener.
     */
    public final void onConfirmClick(Context context, View v) {
        if (TextUtils.isEmpty(inputView.getText().toString())) {
            // the hint is a format ("请输入%s"); it was shown unformatted
            String tip = String.format(AppResourceUtils.getResourceString(context, NfcStrings.inputHint), titleView.getText());
            ToastUtil.getInstance().showShortToast(tip);
            return;
        }
        if (null != this.listener) {
            this.listener.onConfirm(inputView.getText().toString());
        }
    }

    public interface Listener {
        void onCancel();
        void onConfirm(String message);
    }
}
