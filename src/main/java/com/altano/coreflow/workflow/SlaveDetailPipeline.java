package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveDetailPipeline implements Function {

    public final FlowSlaveDetailActivity activity;

    public SlaveDetailPipeline(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Boolean lookup = (Boolean) value;
        // A true input is passed straight through; only false runs the full load chain.
        if (lookup) {
            return Observable.just(lookup);
        } else {
            // The loader runs on the IO scheduler, switches to the main thread for one step, and
            // then returns to IO for the final checks and data load.
            return Observable.just(true)
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(Rx.createIOScheduler())
                    .t(new SlaveDetailPrepareStep(this))
                    .t(new SlaveDetailLoader(this))
                    .r(new SlaveDetailLoadCheck(this))
                    .t(new SlaveDetailFetchStep(this))
                    .E(AndroidSchedulers.mainThread())
                    .D(new SlaveDetailMainThreadStep(this))
                    .E(Rx.createIOScheduler())
                    .r(new SlaveDetailIoCheck(this))
                    .t(new SlaveDetailLookupMapper(this));
        }
    }
}
