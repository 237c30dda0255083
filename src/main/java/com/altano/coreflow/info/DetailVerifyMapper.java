/*
 * Checks the activity's info node together with its slave forms. When the check passes it emits
 * true. When it fails it emits the NodeVerifyFail object, lets NodeVerifyFailMapper handle it on
 * the main thread, and moves back to an IO scheduler for later steps.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class DetailVerifyMapper implements Function {
    public final InfoDetailActivity activity;

    public DetailVerifyMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        Boolean previous = (Boolean) obj;
        Object[] results = InfoViewHelper.verifyNodeWithSlaves(activity.infoNode);
        // results[0] holds the boolean outcome and results[1] the failure detail, which is read
        // and cast only when the outcome is false.
        boolean verifyResult = (Boolean) results[0];
        if (!verifyResult) {
            return Observable.just((NodeVerifyFail) results[1])
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new NodeVerifyFailMapper(this))
                    .observeOn(Rx.createIOScheduler());
        }
        return Observable.just(true);
    }
}
