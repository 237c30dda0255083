/*
 * Handles the reply to an unwatch request from the detail screen: completion hides the progress
 * indicator and errors show a toast.
 */
package com.galveza.work_world.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.altano.network.HttpResponse;

public class UnwatchPostResponse extends HttpResponse {
    public final WorkWorldPostDetailActivity activity;
    public UnwatchPostResponse(WorkWorldPostDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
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
        // Whatever the Boolean value, the screen closes with RESULT_OK. The result carries only
        // the type "unwatch", with no index or post.
        super.onNextHandler((Boolean) o);
        Intent intent = new Intent();
        intent.putExtra("type", "unwatch");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
