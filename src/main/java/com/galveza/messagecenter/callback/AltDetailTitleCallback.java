/*
 * On success, sets the activity title to a fixed string resource. On failure, calls
 * onFinishRequest on the recycler view with true as the first flag.
 */
package com.galveza.messagecenter.callback;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.messagecenter.MessageCenterAltDetailActivity;
import com.galveza.messagecenter.R;

public class AltDetailTitleCallback extends AyResponseCallback<String[]> {
    private final MessageCenterAltDetailActivity activity;

    public AltDetailTitleCallback(MessageCenterAltDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ApiException exception) {
        activity.binding.recyclerView.onFinishRequest(true, false);
    }

    @Override
    public void onSuccess(String[] res) {
        // The returned array is not read; the title comes only from the resource.
        activity.getTitleView().setText(R.string.qy_resource_operate_discuss);
    }
}
