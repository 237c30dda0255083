/*
 * Handles the reply to subscribing or unsubscribing a system. On success it records the new state
 * in the loaded info, confirms with a toast, updates the button and broadcasts a
 * SystemSubscribeEvent for targetId. On failure it only hides progress and shows the error.
 */
package com.galveza.messagecenter.callback;

import com.altano.appresource.entity.event.SystemSubscribeEvent;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.SystemSubscribeSettingsActivity;

public class SystemSubscribeToggleCallback extends AyResponseCallback<String> {

    public final SystemSubscribeSettingsActivity activity;
    public final boolean enable;

    public SystemSubscribeToggleCallback(SystemSubscribeSettingsActivity settingsActivity, boolean enable) {
        this.activity = settingsActivity;
        this.enable = enable;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        activity.hideProgress();
        SystemSubscribeSettingsActivity act = activity;
        // Info may not be loaded yet; the button and the event still follow the requested state.
        if (act.subscribeSystemInfo != null) {
            act.subscribeSystemInfo.setSubscribeStatus(enable);
        }
        ToastUtil.getInstance().showToast(enable ? R.string.qy_messagecenter_subscription_success : R.string.qy_messagecenter_unsubscribe_success, ToastUtil.TOAST_TYPE.SUCCESS);
        // The event is posted sticky, so subscribers that register later still receive the latest
        // state.
        act.updateSubscribeButton(enable);
        // 通知其他页面订阅状态已变化
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SystemSubscribeEvent(act.targetId, enable));
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.hideProgress();

        // Failure leaves subscribeSystemInfo and the button untouched.
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }

}
