/*
 * Fingerprint check exposed as an ARouter service. biometric accepts only the type "fingerPrint",
 * and only when the Cache flag finger_is_open is true; otherwise it shows a toast and reports
 * false with null. initFingerprint sets up FingerprintIdentify and a FingerCheckDialog, then
 * starts identification with five tries. Each outcome becomes a JSON object with result success,
 * fail or cancel and authMode fingerPrint, passed to the listener with true. The dialog and the
 * identifier are kept in fields so the button handlers can dismiss and cancel the current session.
 */
package com.galveza.component_login.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.AppResourceUtils;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.cache.Cache;
import com.altano.base.utils.ContextUtil;
import com.galveza.component.login.api.BiometricListener;
import com.galveza.component.login.api.IBiometricService;
import com.galveza.component_login.R;
import com.galveza.component_login.view.FingerCheckDialog;

import com.wei.android.lib.fingerprintidentify.FingerprintIdentify;
import com.wei.android.lib.fingerprintidentify.base.BaseFingerprint;

@Route(path = "/login/api/biometric")
public class BiometricServiceImpl implements IBiometricService {

    /**
     * Number of tries handed to startIdentify.
     */
    private static final int MAX_AVAILABLE_TIMES = 5;

    private FingerCheckDialog dialog;

    private FingerprintIdentify mFingerprintIdentify;

    /**
     * Shared toast for both the switched-off setting and the fingerprint-not-enabled case. It is
     * resolved at construction.
     */
    public String fingerPrintUnAvailable = AppResourceUtils.getResourceString(R.string.qy_login_finger_printer_is_unavailable);
    

    @Override
    public void init(Context context) {}

    @Override
    public void biometric(Context context, String type, BiometricListener listener) {
        // Listener contract: false with null means no check ran. true with a JSON object means a
        // check ran, and its result key holds the outcome.
        if("fingerPrint".equals(type)) {
            
            if (Cache.get("finger_is_open", false)) {
                initFingerprint(context,listener);
            } else {
                ToastUtil.getInstance().showShortToast(fingerPrintUnAvailable);
                if(listener != null) {
                    listener.biometric(false,null);
                }
            }
        } else {
            String qyLoginNotSupportRecognition = AppResourceUtils.getResourceString(R.string.qy_login_not_support_recognition);
            ToastUtil.getInstance().showShortToast(qyLoginNotSupportRecognition);
            if(listener != null) {
                listener.biometric(false,null);
            }
        }
    }

    private void initFingerprint(Context context, BiometricListener listener) {
        // The listener is not called on this return or the next one.
        if (!(context instanceof Activity)) {
            return;
        }
        if (!ContextUtil.activityAvaliable((Activity) context)) {
            return;
        }

        // 1 init
        mFingerprintIdentify = new FingerprintIdentify(context);
        mFingerprintIdentify.setSupportAndroidL(true);
        mFingerprintIdentify.init();
        // 4 check results
        if(!mFingerprintIdentify.isFingerprintEnable()) {
            ToastUtil.getInstance().showShortToast(fingerPrintUnAvailable);
            if(listener != null) {
                listener.biometric(false,null);
            }
            return;
        }
        // 5 show Dialog start fingerOrint recognized
        String qyResourceVerifyFingerPrinter = AppResourceUtils.getResourceString(R.string.qy_resource_verify_finger_printer);
        String qyResourceCancel = AppResourceUtils.getResourceString(R.string.qy_resource_cancel);
        String qyLoginUserCancel = AppResourceUtils.getResourceString(R.string.qy_login_user_cancel);

        dialog = new FingerCheckDialog(context);
        dialog.setImage(R.drawable.qy_login_ic_finger);
        dialog.setMessage(qyResourceVerifyFingerPrinter);
        // Cancel dismisses the dialog, stops identification and reports result cancel with the
        // user-cancel message.
        dialog.setPositiveButton(qyResourceCancel, view -> cancelFingerprint(qyLoginUserCancel,listener,view));
        // start fingerOrint recognized
        mFingerprintIdentify.startIdentify(MAX_AVAILABLE_TIMES, new BaseFingerprint.IdentifyListener() {

            @Override
            public void onFailed(boolean isDeviceLocked) {
                // Tries are used up: stop scanning, close the dialog and deliver fail 200 ms
                // later, through a Handler on the current thread's looper.
                mFingerprintIdentify.cancelIdentify();
                dialog.dismiss();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String qyLoginFingerRecognizedFailed = AppResourceUtils.getResourceString(R.string.qy_login_finger_recognized_failed);
                        JSONObject object = new JSONObject();
                        object.put("result","fail");
                        object.put("authMode","fingerPrint");
                        object.put("result_message",qyLoginFingerRecognizedFailed);
                        if(listener != null) {
                            listener.biometric(true,object);
                        }
                    }
                },200);
            }

            @Override
            public void onNotMatch(int availableTimes) {
                String qyLoginFingerPrintDismatch = AppResourceUtils.getResourceString(R.string.qy_login_finger_print_dismatch);
                // A wrong finger only updates the dialog text and shakes the image; nothing is
                // cancelled here.
                dialog.setMessage(qyLoginFingerPrintDismatch);
                dialog.shakeImage();
            }

            @Override
            public void onStartFailedByDeviceLocked() {
                // 第一次调用startIdentify失败，因为设备被暂时锁定
                mFingerprintIdentify.cancelIdentify();
                // The dialog becomes a lockout notice. Its acknowledge button reports fail through
                // failFingerprint, so the listener is called only when the user taps it.
                String qyLoginTryTooManyTimesTryLater = AppResourceUtils.getResourceString(R.string.qy_login_try_too_many_times_try_later);
                String qyResourceKnow = AppResourceUtils.getResourceString(R.string.qy_resource_know);
                String qyLoginFingerPrinterMoreThan5Times = AppResourceUtils.getResourceString(R.string.qy_login_finger_printer_more_than_5_times);
                dialog.setMessage(qyLoginTryTooManyTimesTryLater);
                dialog.setImage(null);
                dialog.setNegativeButton(qyResourceKnow, view -> failFingerprint(qyLoginFingerPrinterMoreThan5Times,listener,view));
            }

            @Override
            public void onSucceed() {
                // 识别成功
                String qyLoginVerifySuccess = AppResourceUtils.getResourceString(R.string.qy_login_verify_success);
                // Success is reported 200 ms after the dialog closes. The object has no
                // result_message key, unlike fail and cancel.
                ToastUtil.getInstance().showToast(qyLoginVerifySuccess, ToastUtil.TOAST_TYPE.SUCCESS);
                dialog.dismiss();
                mFingerprintIdentify.cancelIdentify();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = new JSONObject();
                        object.put("result","success");
                        object.put("authMode","fingerPrint");
                        if(listener != null) {
                            listener.biometric(true,object);
                        }
                    }
                },200);
            }
        });

    }

    /**
     * Handler for the dialog's cancel button. It acts on whatever dialog and identifier the latest
     * initFingerprint stored.
     */
    private void cancelFingerprint(String cancel, BiometricListener listener, View view) {
        dialog.dismiss();
        mFingerprintIdentify.cancelIdentify();

        JSONObject object = new JSONObject();
        object.put("result","cancel");
        object.put("authMode","fingerPrint");
        object.put("result_message",cancel);
        if(listener != null) {
            listener.biometric(true,object);
        }
    }

    /**
     * Handler for the lockout acknowledge button. It reports fail with the lockout message passed
     * in.
     */
    private void failFingerprint(String lock, BiometricListener listener, View view) {
        dialog.dismiss();
        mFingerprintIdentify.cancelIdentify();

        JSONObject object = new JSONObject();
        object.put("result","fail");
        object.put("authMode","fingerPrint");
        object.put("result_message",lock);
        if(listener != null) {
            listener.biometric(true,object);
        }
    }
}
