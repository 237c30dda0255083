/*
 * Builds an AlertDialog that carries the given message centered, with a confirm button whose click
 * dismisses it.
 */
package com.altano.coreflow.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.altano.coreflow.CoreFlowStringResourceIds;
import com.galveza.view.AlertDialog;

public class TimeLockUtil {

    public static void showLockMsg(Context context, String tipMsg) {
        AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(Gravity.CENTER);
        dialog.setMessage(tipMsg);
        dialog.setPositiveButton(context.getString(CoreFlowStringResourceIds.confirmButtonText), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The anonymous listener can use dialog because the local is never reassigned, so
                // it is effectively final.
                dialog.dismiss();
            }
        });
    }
}
