/*
 * Handles the reply to a like request from the post detail screen: a success leaves the screen as
 * it is, and a failure shows the error text in a long toast.
 */
package com.galveza.work_world.activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class PostLikeCallback extends AyResponseCallback {
    public PostLikeCallback(WorkWorldPostDetailActivity activity) {
        super();
    }

    @Override
    public void onSuccess(Object o) {
        String result = (String) o;
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showLongToast(e.message);
    }
}
