/*
 * Step of InfoChildDetailActivity's submit chain; it reads entId and the node's instance id and
 * fields from the activity at the moment it runs, not when it is built.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.proce.interfImpl.FlowDataRemoteApi;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * Third step of the child detail submit: once the local and identifier checks passed, checks the
 * unique fields on the server; otherwise passes the result on.
 */
public class ChildDetailFetchFunction implements Function<Boolean, Observable<Boolean>> {
    public final InfoChildDetailActivity activity;

    public ChildDetailFetchFunction(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> apply(Boolean verified) {
        if (verified) {
            // observeOn moves the check's result to the IO scheduler, so the later steps of the
            // chain run there.
            return FlowDataRemoteApi.checkFieldsAsync(activity.entId, activity.infoNode.instance_id, activity.infoNode.fields)
                    .observeOn(Rx.createIOScheduler());
        }
        return Observable.just(verified);
    }
}
