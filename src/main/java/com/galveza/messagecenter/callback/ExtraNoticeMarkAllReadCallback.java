/*
 * Handles the reply to marking every extra notice as read. Both outcomes hide the progress
 * indicator. If status and code both equal 200, it shows a success toast, sets each loaded
 * notice's status to "1" and refreshes the list view once. Any other reply, or a failed request,
 * shows the set-as-read failure toast.
 */
package com.galveza.messagecenter.callback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.component.portal.api.entity.ServiceNoticeMessage;
import com.galveza.messagecenter.ExtraNoticeActivity;
import com.galveza.messagecenter.R;

public class ExtraNoticeMarkAllReadCallback extends AyResponseCallback<String> {
    private final ExtraNoticeActivity activity;

    public ExtraNoticeMarkAllReadCallback(ExtraNoticeActivity activity) {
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
        // The indicator is hidden before parsing, so it also goes away on a negative reply.
        activity.hideProgress();

        JSONObject jsonObject = JSON.parseObject(res);
        int status = jsonObject.getIntValue("status");
        int code = jsonObject.getIntValue("code");

        if (status == 200 && code == 200) {
            ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_all_msg_marked_as_read);

            // With no notices loaded, the loop and refresh are skipped, but the success toast has
            // already shown.
            if (activity.notices.size() != 0) {
                for (ServiceNoticeMessage notice : activity.notices) {
                    // Only the notices in memory change; nothing is reloaded from the server.
                    notice.setStatus("1");
                }
                activity.listView.notifyDataSetChanged();
            }
        } else {
            ToastUtil.getInstance().showShortToast(R.string.qy_messagecenter_set_as_read_fail);
        }
    }
}
