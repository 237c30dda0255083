/*
 * Handles the server reply to SealOperationFragment's bind submit. Progress is closed on either
 * outcome, and a "code" of 1000000 shows the bind-success toast, sets RESULT_OK and finishes the
 * activity. Any other reply becomes an exception carrying the server's "msg" or the default
 * request_failed text, and the single catch shows that message.
 */
package com.galveza.sealmanager.fragment;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.sealmanager.SealStrings;

public class SealSaveCallback extends AyResponseCallback<String> {
    public final SealOperationFragment fragment;

    public SealSaveCallback(SealOperationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(ApiException err) {
        super.onFail(err);
        fragment.getBaseActivity().hideProgress();
    }

    @Override
    public void onSuccess(String message) {
        super.onSuccess(message);
        fragment.getBaseActivity().hideProgress();
        try {
            JSONObject jsonObject = JSON.parseObject(message);
            // A reply without "code" fails while unboxing and takes the same catch path as the
            // other failures.
            int code = jsonObject.getInteger("code");
            if (code == 1000000) {
                // 更新成功，显示成功提示并返回结果
                fragment.showToast(fragment.getString(SealStrings.bind_success));
                // setResult comes before finish so the caller receives RESULT_OK.
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
            } else {
                if (jsonObject.containsKey("msg")) {
                    // The exception only carries the message to the catch below; it never leaves
                    // this method.
                    throw new Exception(jsonObject.getString("msg"));
                } else {
                    throw new Exception(fragment.getString(SealStrings.request_failed));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            fragment.showToast(e.getMessage());
            return;
        }
        // Reached only after success, so the activity finishes with RESULT_OK only then.
        // On success, finish is also reached a second time.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}
