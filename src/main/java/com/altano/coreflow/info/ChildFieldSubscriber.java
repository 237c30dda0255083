/*
 * Emits a single string after fetching the record's counters and sets the activity's comment count
 * as a side effect. It blocks the subscribing thread on the request's future until the reply
 * arrives. On any exception it emits an empty string instead, and in both cases it then completes.
 */
package com.altano.coreflow.info;

import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.functions.Function;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class ChildFieldSubscriber implements ObservableOnSubscribe<String> {
    public final ChildDetailLoadFunction parent;
    public final String value;

    public ChildFieldSubscriber(ChildDetailLoadFunction parent, String value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        try {
            emitter.onNext((String) FlowDataRemoteApi.getInfoCounter(parent.activity.entId,
                    parent.activity.appId, parent.activity.tableId, parent.activity.instanceId)
                    .map(new Function() {
                        @Override
                        public Object apply(Object obj) {
                            // Index 1 of the counter array is taken as the comment count. The
                            // mapper then hands back the value given to the constructor, not the
                            // counters.
                            parent.activity.commentCount = ((int[]) obj)[1];
                            return value;
                        }
                    })
                    .toFuture()
                    .get());
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onNext("");
        }
        emitter.onComplete();
    }

}
