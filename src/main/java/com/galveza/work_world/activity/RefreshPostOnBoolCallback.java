/*
 * Reloads the post after an action on the detail screen. When the reply is Boolean true it
 * requests the post again, and PostDetailLoadCallback then updates and redraws it.
 */
package com.galveza.work_world.activity;

import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;

public class RefreshPostOnBoolCallback extends AyResponseCallback {
    public final WorkWorldPostDetailActivity activity;

    public RefreshPostOnBoolCallback(WorkWorldPostDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // A false reply skips the reload.
        if ((Boolean) o) {
            WorkWorldServiceImpl.getPost(activity.postItem, new PostDetailLoadCallback(activity));
        }
    }
}
