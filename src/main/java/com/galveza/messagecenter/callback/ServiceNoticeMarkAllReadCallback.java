/*
 * Handles the reply to marking all service messages as read. The progress indicator is hidden on
 * both paths. If status and code both equal 200, a success toast shows, each loaded message's
 * status is set to "1" and the list view is refreshed once. Any other reply, or a failed request,
 * shows the set-as-read failure toast.
 */
package com.galveza.messagecenter.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.messagecenter.R;
import com.galveza.messagecenter.ServiceNoticeActivity;

public class ServiceNoticeMarkAllReadCallback extends AyResponseCallback<String> {
    private final ServiceNoticeActivity activity;

    public ServiceNoticeMarkAllReadCallback(ServiceNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        activity.hideProgress();
        ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_set_as_read_fail);
    }

    @Override
    public void onSuccess(String res) {
        // The indicator is hidden before parsing, so a negative reply also clears it.
        activity.hideProgress();

        JSONObject jsonObject = JSON.parseObject(res);
        int status = jsonObject.getIntValue("status");
        // A missing status or code reads as 0 and goes to the failure branch.
        int code = jsonObject.getIntValue("code");

        if (status == 200 && code == 200) {
            ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_all_msg_marked_as_read);

            // With no messages loaded, the loop and refresh are skipped; the success toast has
            // already shown.
            if (activity.messages.size() != 0) {
                for (ServiceNoticeMessage message : activity.messages) {
                    // Only the messages held in memory change; nothing is reloaded.
                    message.setStatus("1");
                }
                activity.listView.notifyDataSetChanged();
            }
        } else {
            ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_set_as_read_fail);
        }
    }
}
