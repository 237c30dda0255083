/*
 * Wraps the counter request as an Observable source for InfoDetailCounterLoadFunction. That
 * function's activity supplies the enterprise, app, node and instance ids, and receives
 * commentCount.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Emits the given value after fetching the info status, storing the comment count on the activity
 * as a side effect.
 */
public class InfoCounterLoader implements ObservableOnSubscribe<String> {

    public final String value;
    public final InfoDetailCounterLoadFunction outer;

    public InfoCounterLoader(InfoDetailCounterLoadFunction function, String value) {
        this.outer = function;
        this.value = value;
    }

    @Override
    public void subscribe(ObservableEmitter<String> s) {
        // toFuture().get() blocks whichever thread subscribes until the counter request finishes.
        try {
            s.onNext((String) FlowDataRemoteApi.getInfoCounter(outer.activity.entId,
                    outer.activity.appId, outer.activity.nodeId,
                    outer.activity.instanceId)
                    .map(new Function<int[], Object>() {
                        @Override
                        public Object apply(int[] info_new_status) {
                            // Index 1 of the status array is the comment count.
                            outer.activity.commentCount = info_new_status[1];
                            // The mapped value is the string passed through, not the counter, so
                            // downstream receives its input unchanged.
                            return value;
                        }
                    })
                    .toFuture()
                    .get());
        } catch (Exception e) {
            // On any failure an empty string is emitted instead of an error, so the stream still
            // completes.
            e.printStackTrace();
            s.onNext("");
        }
        // Completion follows both the success and the failure path, so exactly one value is
        // emitted.
        s.onComplete();
    }
}
