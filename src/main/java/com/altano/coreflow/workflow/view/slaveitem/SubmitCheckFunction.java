/*
 * Last step before the subscriber in infoSlaveSubmit. A true input submits through submitItems; a
 * false input emits "true" without making any request.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class SubmitCheckFunction implements Function<Boolean, Observable<String>> {

    public final FlowSlaveItemView itemView;

    public SubmitCheckFunction(FlowSlaveItemView slaveItemView) {
        this.itemView = slaveItemView;
    }

    @Override
    public Observable<String> apply(@NonNull Boolean aBoolean) {
        return aBoolean ? itemView.submitItems() : Observable.just("true");
    }
    
}
