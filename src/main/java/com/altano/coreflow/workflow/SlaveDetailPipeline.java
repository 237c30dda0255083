/*
 * Either emits true straight away or runs the full sequence for a slave detail page. When the
 * input is false, the prepare, load and fetch steps run on IO schedulers and one step runs on the
 * main thread. The last check and submitSlaveRecord then run back on IO. Either filter can drop
 * the item, so the sequence may complete without emitting anything.
 */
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
        // Unboxing here means a null input throws.
        if (lookup) {
            return Observable.just(lookup);
        } else {
            return Observable.just(true)
                    .subscribeOn(Rx.createIOScheduler())
                    .observeOn(Rx.createIOScheduler())
                    .flatMap(new SlaveDetailPrepareStep(this))
                    .flatMap(new SlaveDetailLoader(this))
                    .filter(new SlaveDetailLoadCheck(this))
                    .flatMap(new SlaveDetailFetchStep(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new SlaveDetailMainThreadStep(this))
                    .observeOn(Rx.createIOScheduler())
                    .filter(new SlaveDetailIoCheck(this))
                    .flatMap(new SlaveDetailLookupMapper(this));
        }
    }
}
