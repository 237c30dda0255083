/*
 * Loads a system's subscription info into the settings activity. Both outcomes hide the progress
 * indicator first. Success replaces subscribeSystemInfo with the parsed body and redraws, while
 * failure only shows the error and leaves the old info in place.
 */
package com.galveza.messagecenter.callback;

import com.alibaba.fastjson.JSON;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.SystemSubscribeSettingsActivity;
import com.galveza.messagecenter.models.SubscribeSystemInfo;

public class SystemSubscribeInfoCallback extends AyResponseCallback<String> {

    public final SystemSubscribeSettingsActivity activity;

    public SystemSubscribeInfoCallback(SystemSubscribeSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        activity.hideProgress();

        // The whole body maps to SubscribeSystemInfo, which must be set before updateViews reads
        // it.
        activity.subscribeSystemInfo = JSON.parseObject(obj, SubscribeSystemInfo.class);
        activity.updateViews();
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.hideProgress();

        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
