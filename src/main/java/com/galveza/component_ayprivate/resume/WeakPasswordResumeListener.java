/*
 * Builds the same kind of weak-password or two-step-verification prompt as a resume listener, but
 * onResume does nothing. The dialog is therefore built only when a caller passes a User to
 * showSecurityAlert after bindActivity.
 */
package com.galveza.component_ayprivate.resume;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import com.altano.appresource.entity.User;
import com.altano.appresource.resume.ResumeListener;
import com.altano.appresource.util.AppResourceUtils;
import com.galveza.component_ayprivate.ColorRes;
import com.galveza.component_ayprivate.StringResourceIds;
import com.galveza.export.ayprivate.AyPrivateServiceUtil;
import com.galveza.view.AlertDialog;

public class WeakPasswordResumeListener implements ResumeListener {
    /**
     * Set by bindActivity, and must be set before showSecurityAlert runs because it builds the
     * dialog and supplies its colours.
     */
    public Activity activity;

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so resuming the activity triggers no check here.
     */
    @Override
    public void onResume() {

    }


    /**
     * A weak password wins over two-step verification, and a user with neither flag gets no
     * dialog. Both dialogs are non-cancellable, with a centred size-17 message and a start-aligned
     * size-13 extra line.
     */
    public void showSecurityAlert(User user){
        if(user.isWeakPassword()){
            AlertDialog alertDialog = new AlertDialog(activity);
            alertDialog.setCannotCancel();
            alertDialog.getMessageView().setGravity(Gravity.CENTER);
            alertDialog.getMessageView().setTextColor(activity.getColor(ColorRes.messageText));
            alertDialog.getMessageView().setTextSize(17f);
            alertDialog.setMessage(AppResourceUtils.getResourceString(StringResourceIds.securityAlertMessage));
            alertDialog.getMessageExtraView().setGravity(Gravity.START);
            alertDialog.getMessageExtraView().setTextColor(activity.getColor(ColorRes.messageExtraText));
            alertDialog.getMessageExtraView().setTextSize(13f);
            alertDialog.setMessageExtra(AppResourceUtils.getResourceString(StringResourceIds.weakPasswordTip));
            alertDialog.setNegativeButton(AppResourceUtils.getResourceString(StringResourceIds.goModifyPassword), activity.getColor(ColorRes.negativeButtonText), v -> {
                alertDialog.dismiss();
                // The dialog is dismissed before navigation, so it is gone when the password page
                // opens.
                AyPrivateServiceUtil.navigateModifyPasswordPage(true);
            });
        } else if (user.isNeedVerifyTwo()) {
            AlertDialog alertDialog = new AlertDialog(activity);
            alertDialog.setCannotCancel();
            alertDialog.getMessageView().setGravity(Gravity.CENTER);
            alertDialog.getMessageView().setTextColor(activity.getColor(ColorRes.messageText));
            alertDialog.getMessageView().setTextSize(17f);
            alertDialog.setMessage(AppResourceUtils.getResourceString(StringResourceIds.securityAlertMessage));
            alertDialog.getMessageExtraView().setGravity(Gravity.START);
            alertDialog.getMessageExtraView().setTextColor(activity.getColor(ColorRes.messageExtraText));
            alertDialog.getMessageExtraView().setTextSize(13f);
            // Both branches share securityAlertMessage as the main text; only the extra line, the
            // button label and the button action differ.
            alertDialog.setMessageExtra(AppResourceUtils.getResourceString(StringResourceIds.verifyTwoTip));
            alertDialog.setNegativeButton(AppResourceUtils.getResourceString(StringResourceIds.goVerify), activity.getColor(ColorRes.negativeButtonText), v -> {
                alertDialog.dismiss();
                String goto_verify_status;
                // A null or empty phone sends the user to phone binding with 0, and any other
                // phone goes to two-step verification with 1.
                if (TextUtils.isEmpty(user.getPhone())) goto_verify_status = "0";
                else goto_verify_status = "1";
                if ("0".equals(goto_verify_status)) {
                    AyPrivateServiceUtil.navigateBindPhonePage("0", true);
                } else {
                    AyPrivateServiceUtil.navigateTwoStepVerityPage("1", true);
                }
            });
        }
    }

}
