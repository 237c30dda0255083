/*
 * Runs the validation synchronously on whichever thread calls apply; the previous value is not
 * read, and a pass goes on as true.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * First step of the child detail submit: checks the record's fields and slaves; a failure is
 * shown on the main thread and goes on as false.
 */
public class ChildDetailVerifyFunction implements Function<Boolean, Observable<Boolean>> {
    public final InfoChildDetailActivity activity;

    public ChildDetailVerifyFunction(InfoChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> apply(Boolean previous) {
        Object[] results = InfoViewHelper.verifyNodeWithSlaves(activity.infoNode);
        if (!(Boolean) results[0]) {
            // The thread hops matter: the failure is mapped on the main thread, where
            // NodeVerifyFailFunction can show it, then moved back to IO so the later steps of the
            // chain do not run on the main thread.
            return Observable.just((NodeVerifyFail) results[1])
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new NodeVerifyFailFunction(this))
                    .observeOn(Rx.createIOScheduler());
        }
        return Observable.just(true);
    }
}
