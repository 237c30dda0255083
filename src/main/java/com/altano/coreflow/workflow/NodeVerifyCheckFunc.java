/*
 * Verifies the fields of the pipeline activity's node and emits TRUE when they pass. On failure
 * the NodeVerifyFail is handed to VerifyFailHandler on the main thread, and the stream then
 * returns to the IO scheduler.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class NodeVerifyCheckFunc implements Function<Boolean, Observable<? extends Boolean>> {
    public final SlaveDetailPipeline holder;

    public NodeVerifyCheckFunc(SlaveDetailPipeline holder) {
        this.holder = holder;
    }

    @Override
    public Observable<? extends Boolean> apply(Boolean ups) {
        //校验
        Object[] verifyRes = InfoViewHelper.verifyFields(holder.activity.node.fields);
        // verifyFields returns {passed, failure}, and the cast of index 1 happens only after index
        // 0 is false.
        if (!((boolean) verifyRes[0])) {
            return Observable.just((NodeVerifyFail) verifyRes[1])
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new VerifyFailHandler(this))
                    .observeOn(Rx.createIOScheduler());
        }
        return Observable.just(Boolean.TRUE);
    }
}
