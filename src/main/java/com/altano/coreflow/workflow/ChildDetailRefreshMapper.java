/*
 * Wraps the incoming array in a new Observable that runs on the IO scheduler and flat-maps it
 * through FlowChildFieldsFunction for the child detail activity. Since apply returns an
 * Observable, this mapper has to be used inside flatMap.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildDetailRefreshMapper implements Function {

    public final FlowChildDetailActivity activity;

    public ChildDetailRefreshMapper(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Object[] objs = (Object[]) value;

        return Observable.just(objs)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new FlowChildFieldsFunction(activity));

    }
}
