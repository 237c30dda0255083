/*
 * Reloads the post after an action whose reply is text. When the reply equals "true" it requests
 * the post again, and PostDetailLoadCallback updates and redraws it.
 */
package com.galveza.work_world.activity;

import com.altano.appresource.proce.interfImpl.WorkWorldServiceImpl;
import com.altano.base.httplib.callback.AyResponseCallback;

public class RefreshPostOnStringCallback extends AyResponseCallback {
    public final WorkWorldPostDetailActivity activity;
    public RefreshPostOnStringCallback(WorkWorldPostDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        // The match is case-sensitive, so "True" or " true" skips the reload.
        if (((String)o).equals("true")) {
            WorkWorldServiceImpl.getPost(activity.postItem, new PostDetailLoadCallback(activity));
        }
    }
}
