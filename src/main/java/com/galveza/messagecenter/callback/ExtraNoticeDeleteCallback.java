/*
 * Handles the reply to deleting one notice on the extra-notice screen. The reply is parsed as JSON
 * and counts as success only when status and code both equal 200. On success the captured message
 * is removed from the activity's notices, the list view is refreshed and a toast confirms. Any
 * other reply, or a failed request, shows a delete-failed toast and leaves the list as it was.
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

public class ExtraNoticeDeleteCallback extends AyResponseCallback<String> {
    private final ExtraNoticeActivity activity;
    /**
     * The notice to drop on success. remove() finds it in the list by equality.
     */
    private final ServiceNoticeMessage message;

    public ExtraNoticeDeleteCallback(ExtraNoticeActivity activity, ServiceNoticeMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onSuccess(String res) {
        JSONObject json = JSON.parseObject(res);
        // getIntValue yields 0 for a missing key, so a reply without status or code goes to the
        // failure branch.
        int status = json.getIntValue("status");
        int code = json.getIntValue("code");
        if (status == 200 && code == 200) {
            activity.notices.remove(message);
            activity.listView.notifyDataSetChanged();
            activity.showToast(R.string.qy_resource_be_delete);
            // When this delete removes the last notice, readFilter is reset to -1.
            if (activity.notices.size() == 0) {
                activity.readFilter = -1;
            }
        } else {
            ToastUtil.getInstance().showShortToast(R.string.qy_resource_delete_failed);
        }
    }

    @Override
    public void onFail(ApiException exception) {
        super.onFail(exception);
        ToastUtil.getInstance().showShortToast(R.string.qy_resource_delete_failed);
    }
}
