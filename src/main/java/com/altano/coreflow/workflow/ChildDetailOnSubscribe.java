/*
 * Emits a single string for the child detail stream after fetching the instance counters, and
 * stores the comment count on the activity as a side effect. Any failure is caught: the stream
 * still receives "" and completes, so a counter error does not break a combined stream.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChildDetailOnSubscribe implements ObservableOnSubscribe<String>{
    public final FlowChildDetailActivity childDetailActivity;

    public ChildDetailOnSubscribe(FlowChildDetailActivity _that){
        childDetailActivity=_that;
    }

    @Override
    public void subscribe(final ObservableEmitter<String> emitter) {
        try {
            FlowChildDetailActivity activity = childDetailActivity;
            // toFuture().get() blocks the subscribing thread until the counter request finishes;
            // the mapped value is always "".
            emitter.onNext((String) FlowDataRemoteApi.getInstanceCounter(activity.entId, activity.workflowId, activity.instanceId).map(new Function() {
                @Override
                public Object apply(Object o) {
                    int[] ints = (int[]) o;
                    // Index 1 of the counter array is taken as the comment count.
                    childDetailActivity.commentCount = ints[1];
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
