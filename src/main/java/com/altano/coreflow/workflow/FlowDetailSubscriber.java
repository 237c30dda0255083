/*
 * Emits exactly one empty string after fetching the instance counter, and stores the counter's
 * second element in the activity's retryCount as a side effect. The fetch is awaited with
 * toFuture().get(), which blocks the subscribing thread. Any exception, such as an empty response
 * or an array shorter than two, is printed and still yields "" followed by completion.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FlowDetailSubscriber implements ObservableOnSubscribe<String> {

    public final FlowDetailActivity activity;

    public FlowDetailSubscriber(FlowDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        try {
            emitter.onNext(FlowDataRemoteApi.getInstanceCounter(activity.entId, activity.workflowId, activity.instanceId).map(new Function<int[], String>() {
                @Override
                public String apply(int[] value) {
                    activity.retryCount = value[1];
                    return "";
                }
            }).toFuture().get());
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onNext("");
        }
        emitter.onComplete();
    }

}
