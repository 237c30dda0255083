/*
 * Shows the form's prompt dialogs: ConfirmDialog notices for a blocked submit and for failed slave
 * additions, and AlertDialog prompts for a flow operation and a subflow node. The ConfirmDialog
 * helpers fill a Builder's public fields and then call create2().show(). The AlertDialog helpers
 * set message, text gravity and buttons, and only the confirm button of showFlowOperateDialog
 * reports back, through DialogClick.
 */
package com.altano.coreflow.util;

import android.content.Context;
import android.view.View;

import com.altano.coreflow.CoreFlowStringResourceIds;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.view.dialog.ConfirmDialog;
import com.galveza.view.AlertDialog;

public class FormDialogUtil {

    /**
     * A single-button notice: tip title, the given message, a minimum height of 250, a close
     * control and a left button with the footer text.
     */
    public static void showProhibitedSubmit(Context context, String msg) {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
        builder.context = context;
        builder.titleResId = CoreFlowStringResourceIds.tipTitle;
        builder.message = msg;
        builder.minHeight = 250;
        builder.closeShown = true;
        builder.leftButtonShown = true;
        builder.leftButtonResId = CoreFlowStringResourceIds.footerButtonText;
        builder.create2().show();
    }


    /**
     * The message is the prefix, then one sentence for each failure category whose count is above
     * zero, then the suffix. For example, 2 repeats, 1 verify failure with message m and 0 unknown
     * give prefix + repeat(2) + verify(1, m) + suffix.
     */
    public static void showSlaveRepeat(Context context, SlaveAddErrorEntity data) {
        int repeatCount = data.getRepeatFailCount();
        int validateCount = data.getVerifyFailCount();
        int unknowCount = data.getUnknownFailCount();
        StringBuilder dialogMsg = new StringBuilder();
        dialogMsg.append(context.getString(CoreFlowStringResourceIds.slaveAddFailPrefix));
        if (repeatCount > 0) {
            dialogMsg.append(context.getString(CoreFlowStringResourceIds.slaveRepeatFailCount, String.valueOf(repeatCount)));
        }
        if (validateCount > 0) {
            dialogMsg.append(context.getString(CoreFlowStringResourceIds.slaveVerifyFailCount, String.valueOf(validateCount), String.valueOf(data.getVerifyMsg())));
        }
        if (unknowCount > 0) {
            dialogMsg.append(context.getString(CoreFlowStringResourceIds.slaveUnknownFailCount, String.valueOf(unknowCount)));
        }
        dialogMsg.append(context.getString(CoreFlowStringResourceIds.slaveAddFailSuffix));

        // When only repeats failed, or nothing failed at all, the dialog uses the repeat title;
        // any verify or unknown failure switches to the generic tip title. All other settings are
        // the same in both branches.
        if (validateCount + unknowCount == 0) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = context;
            builder.title = context.getString(CoreFlowStringResourceIds.slaveRepeatTitle);
            builder.message = dialogMsg.toString();
            builder.minHeight = 250;
            builder.rightButtonShown = false;
            builder.closeShown = true;
            builder.leftButtonShown = true;
        builder.leftButtonResId = CoreFlowStringResourceIds.footerButtonText;
            builder.create2().show();
        } else {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.context = context;
            builder.titleResId = CoreFlowStringResourceIds.tipTitle;
            builder.message = dialogMsg.toString();
            builder.minHeight = 250;
            builder.rightButtonShown = false;
            builder.closeShown = true;
            builder.leftButtonShown = true;
        builder.leftButtonResId = CoreFlowStringResourceIds.footerButtonText;
            builder.create2().show();

        }
    }

    /**
     * Called after the confirm button has dismissed the dialog, with that dialog as its argument.
     */
    public interface DialogClick{
        public void dialogClick(AlertDialog dialog);
    }

    public static void showFlowOperateDialog(final Context context, String msg, boolean flag, final DialogClick dialogClick) {
        final AlertDialog dialog = new AlertDialog(context);
        // 17 is Gravity.CENTER. When flag is set it changes to 8388611, Gravity.START,
        // isVisible(true) is called and a hint is added.
        dialog.setTipTextGravity(17);
        dialog.setMessage(msg);
        if (flag){
            dialog.setTipTextGravity(8388611);
            dialog.isVisible(true);
            dialog.setHint(context.getString(CoreFlowStringResourceIds.operateDialogHint));
        }
        // The positive button carries the dismiss text and only closes the dialog; the negative
        // button carries the confirm text and is the one that triggers the callback.
        dialog.setPositiveButton(
                context.getString(CoreFlowStringResourceIds.dismissButtonText),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
        dialog.setNegativeButton(
                context.getString(CoreFlowStringResourceIds.confirmButtonText),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Dismissal happens before the callback, and a null callback means confirm
                        // just closes the dialog.
                        if (dialogClick != null) dialogClick.dialogClick(dialog);
                    }
                });
    }

    /**
     * 子流程提示
     */
    public static void showSubflowNodeTip(final Context context, String subflowName) {
        // The resource string is used as a format pattern with subflowName as its only argument,
        // and the single confirm button just closes the dialog.
        String msg = context.getString(CoreFlowStringResourceIds.subflowNodeTipFormat);
        final AlertDialog dialog = new AlertDialog(context);
        dialog.setTipTextGravity(17);
        dialog.setMessage(String.format(msg, subflowName));

        dialog.setPositiveButton(
                context.getString(CoreFlowStringResourceIds.confirmButtonText),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
    }

}
