/*
 * Reacts to a post deletion on the personal timeline. On success it reloads the list from its
 * first page instead of removing a single row. On failure it shows an error toast and leaves the
 * list as it is.
 */
package com.galveza.work_world.activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

/**
 * After a post is deleted from the detail page, the timeline is loaded again from its first page.
 */
public class PersonalDeleteCallback extends AyResponseCallback<String> {
    public final PersonalDynamicActivity activity;

    public PersonalDeleteCallback(PersonalDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String s) {
        activity.recyclerView.startLoadFirst();
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
