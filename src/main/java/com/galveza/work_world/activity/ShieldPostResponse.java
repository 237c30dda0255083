/*
 * Handles the reply to hiding a post from the detail screen. Completion hides the progress
 * indicator and errors show a toast. A true result returns the index, the post and the type
 * "shield" to the caller with RESULT_OK, then finishes the activity.
 */
package com.galveza.work_world.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.altano.network.HttpResponse;

public class ShieldPostResponse extends HttpResponse {
    /**
     * Index given at construction, passed back unchanged under "index".
     */
    public final int index;
    public final WorkWorldPostDetailActivity activity;
    public ShieldPostResponse(WorkWorldPostDetailActivity activity, Context context, int index) {
        super(context);
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onCompletedHandler() {
        super.onCompletedHandler();
        activity.hideProgress();
    }

    @Override
    public void onErrorHandler(String error) {
        super.onErrorHandler(error);
        activity.showToast(error);
    }

    @Override
    public void onNextHandler(Object o) {
        Boolean succ = (Boolean) o;
        super.onNextHandler(succ);
        // A null or false result keeps the screen open.
        if (null != succ && succ) {
            Intent intent = new Intent();
            intent.putExtra("index", index);
            intent.putExtra("postitem", activity.postItem);
            intent.putExtra("type", "shield");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
