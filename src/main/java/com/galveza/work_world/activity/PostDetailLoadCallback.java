/*
 * Handles the post detail reply for the detail screen. On status 1200 the first returned post is
 * copied into the activity's postItem and the post view is redrawn. A failure shows the error text
 * in a short toast.
 */
package com.galveza.work_world.activity;

import com.altano.appresource.entity.PostList;
import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.PostItem;

public class PostDetailLoadCallback extends AyResponseCallback {
    public final WorkWorldPostDetailActivity activity;

    public PostDetailLoadCallback(WorkWorldPostDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        PostList postList = (PostList) o;

        // Any other status leaves the post and the view unchanged. get(0) needs a non-empty result
        // list.
        if (postList.getStatus() == 1200) {
            PostItem post = postList.getResult().get(0);
            activity.postItem.copy(post);
            activity.refreshPostView();
        }
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showShortToast(e.message);
    }
}
