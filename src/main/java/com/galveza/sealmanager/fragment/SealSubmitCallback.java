/*
 * Handles the reply to the submit request from SealOperateFragment. It hides the progress
 * indicator, and when "success" is true it shows a toast, sets RESULT_OK and finishes the
 * activity. Otherwise the submitFailed message, or the message of any parsing exception, is shown
 * as a toast.
 */
package com.galveza.sealmanager.fragment;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.sealmanager.SealStrings;

public class SealSubmitCallback extends AyResponseCallback {

    public final SealOperateFragment fragment;

    public SealSubmitCallback(SealOperateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        fragment.getBaseActivity().hideProgress();
        try {
            JSONObject resultObject = JSON.parseObject((String) result);
            // A false flag is sent through the catch block by throwing, so the failure toast
            // shares one path with parsing errors.
            boolean isSuccess = resultObject.getBoolean("success");
            if (isSuccess) {
                fragment.showToast(fragment.getString(SealStrings.submitSuccess));
                // The result is set before finish so that the launching activity receives
                // RESULT_OK.
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } else {
                throw new Exception(fragment.getString(SealStrings.submitFailed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast(e.getMessage());
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        // On failure the activity stays open, so the user can press submit again.
        fragment.getBaseActivity().hideProgress();
    }
}
