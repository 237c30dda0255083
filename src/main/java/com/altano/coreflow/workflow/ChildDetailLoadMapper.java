/*
 * Wraps the incoming parameter array in a new stream that is subscribed and observed on the IO
 * scheduler. It then hands the array to ChildDetailIdentifierCheckMapper with the activity and a
 * true flag, so that check runs off the main thread.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildDetailLoadMapper implements Function<Object[],Observable<Object[]>> {

    public final FlowChildDetailActivity activity;

    public ChildDetailLoadMapper(FlowChildDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public Observable<Object[]> apply(Object[] params) throws Exception {
        return Observable.just(params)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new ChildDetailIdentifierCheckMapper(activity, true));
    }
}
