/*
 * Builds the detail load for FlowDetailActivity by zipping two IO-scheduled streams. One runs
 * every node through DetailBelongsMapper and gathers the outputs into one list; the other loads
 * the detail data. When actionTypeValue is 1, the detail comes from FlowFieldsLoader and
 * FlowDetailNameSelector combines; for any other value, FlowDetailSubscriber and
 * DetailListStringCombiner are used. The incoming schema string is not used.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

public class FlowDetailLoader implements Function<String, Observable<String>> {

    public final FlowDetailActivity activity;

    public FlowDetailLoader(FlowDetailActivity detailActivity){
        this.activity = detailActivity;
    }

    @Override
    public Observable<String> apply(String schemaJson) throws Exception {
        Observable<List<String>> belongs = Observable.fromIterable(activity.nodes)
                .flatMap(new DetailBelongsMapper(activity))
                .toList()
                .toObservable()
                .subscribeOn(Rx.createIOScheduler());
        Observable<String> detailInfo;
        BiFunction<List<String>,String,String> combiner;
        if (activity.actionTypeValue == 1) {
            detailInfo = Observable.just("true")
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(Rx.createIOScheduler())
                    .flatMap(new FlowFieldsLoader(activity));
            combiner = new FlowDetailNameSelector(activity);
        } else {
            detailInfo = Observable.create(new FlowDetailSubscriber(activity))
                    .subscribeOn(Rx.createIOScheduler());
            combiner = new DetailListStringCombiner(activity);
        }
        // zip emits only after both sides have emitted, so the combiner always sees the complete
        // belongs list paired with the detail string.
        return Observable.zip(belongs, detailInfo, combiner);
    }
}
