/*
 * Checks the slave item's fields whatever flag arrives. verifyFields answers with an array whose
 * element 0 is the pass flag and whose element 1 is the NodeVerifyFail on failure. A pass emits
 * true at once. A failure moves to the main thread, where VerifyFailHandler shows it and emits
 * false, and the chain then continues on an IO scheduler.
 */
package com.altano.coreflow.workflow.view.slaveitem;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveVerifier implements Function<Boolean, Observable<Boolean>> {
    public final FlowSlaveItemView slaveItemView;

    // 验证字段
    public SlaveVerifier(FlowSlaveItemView slaveItemView) {
        this.slaveItemView = slaveItemView;
    }

    @Override
    public Observable<Boolean> apply(Boolean aBoolean) throws Exception {
        Object[] objects = InfoViewHelper.verifyFields(slaveItemView.slaveItem.fields);
        return (Boolean) objects[0] ? Observable.just(true)
                : Observable.just(((NodeVerifyFail) objects[1]))
                .subscribeOn(Rx.createIOScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new VerifyFailHandler(SlaveVerifier.this))
                .observeOn(Rx.createIOScheduler());
    }
}
