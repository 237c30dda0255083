/*
 * Handles the server reply to SealRecordFragment's submit. Progress is closed on either outcome,
 * and on success CameraSealActivity opens with the same "data" bundle and the current seal. The
 * request code 290 is the one SealRecordFragment.onActivityResult checks before it finishes its
 * activity.
 */
package com.galveza.sealmanager.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.sealmanager.activity.CameraSealActivity;
import com.galveza.sealmanager.SealStrings;

public class SealRecordCallback extends AyResponseCallback<String> {
    public final SealRecordFragment recordFragment;

    public SealRecordCallback(SealRecordFragment recordFragment) {
        this.recordFragment = recordFragment;
    }

    @Override
    public void onFail(ApiException err) {
        super.onFail(err);
        recordFragment.getBaseActivity().hideProgress();
    }

    @Override
    public void onSuccess(String message) {
        super.onSuccess(message);
        recordFragment.getBaseActivity().hideProgress();
        // The body must be a JSON object, because both branches below read fields from it.
        JSONObject result = JSON.parseObject(message);
        // Either flag counts as success: {"status":"ok"} passes, while {"success":false,"msg":"x"}
        // shows "x".
        if ((result.containsKey("success") && result.getBoolean("success")) || (result.containsKey("status") && result.getString("status").equals("ok"))) {
            Intent intent = new Intent(recordFragment.requireContext(), CameraSealActivity.class);


            Intent source = recordFragment.requireActivity().getIntent();
            Bundle data = source.getBundleExtra("data");
            intent.putExtra("data", data);
            intent.putExtra("currentSeal", recordFragment.sealBean);
            // The activity is started from the fragment rather than the activity, so the result
            // comes back to SealRecordFragment.onActivityResult.
            recordFragment.startActivityForResult(intent, 290);
        } else {
            //显示失败信息,如果有的话
            if (result.containsKey("msg")) {
                recordFragment.showToast(result.getString("msg"));
            } else {
                //未知错误，显示默认的错误提示信息
                recordFragment.showToast(recordFragment.getString(SealStrings.request_failed));
            }
        }
    }
}
