/*
 * Handles the result of the sign request sent by submitSign. Success stores the current time under
 * the user name plus "_signtime", resets the activity's retryCount and shows an uncancellable
 * dialog whose button closes the activity. Failure resubmits the same mark and url until the third
 * consecutive failure, which shows the error, resumes the camera and resets the counter.
 */
package com.galveza.sign;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.altano.appresource.AppManager;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ColorParseUtil;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.view.AlertDialog;

public class SignCallback extends AyResponseCallback {
    public final AYCameraSignActivity activity;
    /**
     * Holds the user name and is used only as the cache key prefix, e.g. a user name plus
     * "_signtime".
     */
    public final String cacheKeyPrefix;
    public final String signData;
    public final String signExtra;

    public SignCallback(AYCameraSignActivity activity, String userName, String signData, String signExtra) {
        this.activity = activity;
        this.cacheKeyPrefix = userName;
        this.signData = signData;
        this.signExtra = signExtra;
    }

    @Override
    public void onSuccess(Object o) {
        String s = (String) o;
        showSuccessDialog();
    }

    public void showSuccessDialog() {
        activity.hideProgress();

        try {
            Cache.put(cacheKeyPrefix + "_signtime", System.currentTimeMillis());
            activity.retryCount = 0;

            // The dialog attaches to AppManager's current activity, while its strings and button
            // color are resolved from this activity.
            AlertDialog dialog = new AlertDialog(AppManager.getAppManager().currentActivity());
            dialog.setMessage(AppResourceUtils.getResourceString(activity, SignStrings.signSuccess));
            dialog.setCannotCancel();
            TextView msgView = dialog.getMessageView();
            msgView.setGravity(Gravity.CENTER);
            dialog.setNegativeButton(AppResourceUtils.getResourceString(activity, SignStrings.dialogButton),
                    ColorParseUtil.toColorStr(activity.getResources().getColor(ColorRes.navigationBarColor)),
                    view -> dismissAndFinish(dialog, view));
        } catch(Exception exception) {
            // An exception while building the dialog is only printed; the progress was already
            // hidden above.
            exception.printStackTrace();
        }
    }

    private void dismissAndFinish(AlertDialog dialog, View v) {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void onFail(ApiException s) {
        activity.retryCount += 1;
        // Example: the first and second failures resubmit; the third reaches 3, shows s.message
        // and sets the count back to 0.
        if (activity.retryCount >= 3) {
            activity.hideProgress();
            ToastUtil.getInstance().showToast(s.message, ToastUtil.TOAST_TYPE
                    .ERROR);
            activity.cameraFragment.onResume();
            activity.retryCount = 0;
        } else {
            String signData = this.signData;
            String signExtra = this.signExtra;
            activity.post (() -> retrySign(signData, signExtra));
        }
    }

    private void retrySign(String signData, String signExtra) {
        AYCameraSignActivity.submitSign(activity,signData, signExtra);
    }
}
