/*
 * Handles the server's answer to a post deletion started from the message list. On success it
 * drops the row at the stored position, redraws the list and writes the deletion into the
 * activity's shared result intent. On failure it only shows an error toast, so the list and the
 * result stay as they were.
 */
package com.galveza.work_world.activity;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.galveza.db.entity.PostItem;

/**
 * A post deleted from a notice's detail page: the notice row goes, and the caller is told which
 * post went ("type" delete, "postitem", "index").
 */
public class DeletePostCallback extends AyResponseCallback<String> {
    public final MessageListActivity activity;
    public final int position;
    public final PostItem item;

    public DeletePostCallback(MessageListActivity activity, int position, PostItem item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onSuccess(String s) {
        // The bounds check skips the removal when position is -1 or the list has since shrunk, but
        // the result extras below are still set.
        if (position >= 0 && position < activity.messageItems.size()) {
            activity.messageItems.remove(position);
            activity.binding.activityMessageListXlv.notifyDataSetChanged();
        }
        activity.resultIntent.putExtra("type", "delete");
        activity.resultIntent.putExtra("postitem", item);
        activity.resultIntent.putExtra("index", position);
        // The activity's own resultIntent is reused, so extras put on it earlier under other keys
        // are kept.
        activity.setResult(MessageListActivity.RESULT_OK, activity.resultIntent);
    }

    @Override
    public void onFail(ApiException e) {
        ToastUtil.getInstance().showToast(e.message, ToastUtil.TOAST_TYPE.ERROR);
    }
}
