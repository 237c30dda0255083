/*
 * Handles the reply to an app subscription toggle, either for one app at a position or, with
 * position -1, for all apps at once. On success it writes the new state into the activity's app
 * list and refreshes the view. On failure it shows the error and restores the UI from the
 * unchanged model. Both paths clear the activity's isRequesting flag.
 */
package com.galveza.messagecenter.callback;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.SubscribeAppManagerActivity;
import com.galveza.messagecenter.models.SubscribeAppBean;

public class SubscribeAppStatusCallback extends AyResponseCallback<String> {

    public final SubscribeAppManagerActivity activity;
    public final int position;
    public final boolean enable;

    public SubscribeAppStatusCallback(SubscribeAppManagerActivity activity, int pos, boolean enable) {
        this.activity = activity;
        this.position = pos;
        this.enable = enable;
    }

    @Override
    public void onSuccess(String obj) {
        super.onSuccess(obj);
        activity.isRequesting = false;
        SubscribeAppManagerActivity act = activity;
        // -1 marks the switch-all request.
        if (position != -1) {
            act.apps.get(position).setAppStatus(enable);
            act.refreshAppStatus();
        } else {
            // The label follows the new state, and every bean is updated before the whole list is
            // refreshed.
            act.viewBinding.allText.setText(enable ? R.string.qy_messagecenter_enable_all : R.string.qy_messagecenter_disable_all);
            for (SubscribeAppBean bean : act.apps) {
                bean.setAppStatus(enable);
            }
            act.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        SubscribeAppManagerActivity act = activity;
        act.isRequesting = false;

        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
        // The model was never changed, so rebinding the row puts its switch back, while the all
        // switch is reset to the prior state without firing its listener.
        if (position != -1)
            act.adapter.notifyItemChanged(position);
        else
            act.viewBinding.allSwitch.setCheckedImmediatelyNoEvent(!enable);
    }
}
