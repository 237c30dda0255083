/*
 * Starts a slave-detail submit on click and ignores fast double clicks. The activity's
 * modifiedNext value runs through SlaveDetailPipeline on IO, and the result comes back on the main
 * thread to SlaveDetailSubmitCallback, with the activity as its progress callback.
 */
package com.altano.coreflow.workflow;

import android.view.View;

import com.altano.base.httplib.Rx;
import com.altano.base.utils.FastClickUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SlaveDetailSubmitClickListener implements View.OnClickListener {
    public final FlowSlaveDetailActivity activity;

    public SlaveDetailSubmitClickListener(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastDoubleClick()) {
            Observable.just(activity.modifiedNext)
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(Rx.createIOScheduler())
                    .flatMap(new SlaveDetailPipeline(activity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SlaveDetailSubmitCallback(activity, activity));
        }
    }
}
