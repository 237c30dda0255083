/*
 * Runs InfoViewHelper.verifyFields over the edit dialog's copied row fields on whatever thread the
 * caller uses, which is the IO scheduler in submit. On failure, only the handling of the failing
 * field moves to the main thread.
 */
package com.altano.coreflow.workflow;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

/**
 * First step of the row edit dialog's save: the local field check; a failing field is shown on the
 * main thread by SlaveModifyVerifyFailFunc and false goes on.
 */
public class SlaveModifyStep implements Function<Boolean, Observable<Boolean>> {
    public final FlowSlaveModifyDialogActivity activity;

    public SlaveModifyStep(FlowSlaveModifyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public Observable<Boolean> apply(Boolean start) {
        // Element 0 is the Boolean pass flag and element 1 the NodeVerifyFail; the cast on failure
        // relies on that layout.
        Object[] result = InfoViewHelper.verifyFields(activity.slaveItem.fields);
        if (!(Boolean) result[0]) {
            return Observable.just((NodeVerifyFail) result[1]).observeOn(AndroidSchedulers.mainThread())
                    .map(new SlaveModifyVerifyFailFunc(this));
        }
        return Observable.just(Boolean.TRUE);
    }
}
