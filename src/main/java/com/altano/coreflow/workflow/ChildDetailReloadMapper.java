/*
 * Re-emits the incoming array as a fresh Observable and flat-maps it through
 * ChildDetailIdentifierCheckMapper, built with the child detail activity and the flag false.
 * Because apply returns an Observable rather than a plain value, callers must chain it with
 * flatMap, not map.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildDetailReloadMapper implements Function {

    public final FlowChildDetailActivity activity;

    public ChildDetailReloadMapper(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Object[] objs = (Object[]) value;

        // The subscribe and observe schedulers are both IO, so ChildDetailIdentifierCheckMapper starts off
        // the main thread.
        return Observable.just(objs)
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(Rx.createIOScheduler())
                .flatMap(new ChildDetailIdentifierCheckMapper(activity, false));

    }
}
