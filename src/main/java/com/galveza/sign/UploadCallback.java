/*
 * Receives the photo upload result: success submits the sign with the captured mark and the second
 * returned string as url; failure hides progress, shows an upload error and resumes the camera.
 */
package com.galveza.sign;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class UploadCallback extends AyResponseCallback<String[]> {
    public final AYCameraSignActivity activity;
    public final String mark;

    public UploadCallback(AYCameraSignActivity activity, String address) {
        this.activity = activity;
        this.mark = address;
    }

    @Override
    public void onFail(ApiException s) {
        super.onFail(s);
        activity.hideProgress();
        ToastUtil.getInstance().showToast(SignStrings.uploadFailed, ToastUtil.TOAST_TYPE
                .ERROR);
        activity.cameraFragment.onResume();
    }

    @Override
    public void onSuccess(String[] strings) {
        // strings must have at least two entries; index 1 is the value passed as url.
        AYCameraSignActivity.submitSign(activity,mark, strings[1]);
    }
}
