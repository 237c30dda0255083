/*
 * Sets up a centered alert for a repeated identifier. It picks the message and both button labels
 * by whether the field can still be written, and sends button clicks to the callback.
 */
package com.altano.coreflow.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.view.AlertDialog;

/**
 * 数据校验失败提示工具
 */
public class IdentifierRepeatPromptUtil {
    /**
     * 展示提示框
     */
    public static void showPrompt(Context context, boolean canWrite, PromptCallback promptCallback) {
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(canWrite ? CoreFlowStringResourceIds.identifier_repeat_writable_message : CoreFlowStringResourceIds.identifier_repeat_readonly_message);
        // The positive button dismisses the dialog and reports cancel, while the negative button
        // dismisses it and reports ok.
        dialog.setPositiveButton(context.getString(canWrite ? CoreFlowStringResourceIds.identifier_repeat_writable_positive : CoreFlowStringResourceIds.identifier_repeat_readonly_positive), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                promptCallback.cancel();
            }
        });
        dialog.setNegativeButton(context.getString(canWrite ? CoreFlowStringResourceIds.identifier_repeat_writable_negative : CoreFlowStringResourceIds.identifier_repeat_readonly_negative), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                promptCallback.ok();
            }
        });
    }

    /**
     * In IdentifierCheckUtil, ok moves on to the next failing field and cancel ends the chain.
     */
    public interface PromptCallback {
        void ok();

        void cancel();
    }
}
