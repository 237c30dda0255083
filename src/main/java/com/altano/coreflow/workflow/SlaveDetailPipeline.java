package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

public class SlaveDetailPipeline implements n_2 {

    public final FlowSlaveDetailActivity activity;

    public SlaveDetailPipeline(FlowSlaveDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Boolean lookup = (Boolean) value;
        // A true input is passed straight through; only false runs the full load chain.
        if (lookup) {
            return r.C(lookup);
        } else {
            // The loader runs on the IO scheduler, switches to the main thread for one step, and
            // then returns to IO for the final checks and data load.
            return r.C(true)
                    .Q(Rx.createIOScheduler())
                    .E(Rx.createIOScheduler())
                    .t(new SlaveDetailPrepareStep(this))
                    .t(new SlaveDetailLoader(this))
                    .r(new SlaveDetailLoadCheck(this))
                    .t(new SlaveDetailFetchStep(this))
                    .E(a.a())
                    .D(new SlaveDetailMainThreadStep(this))
                    .E(Rx.createIOScheduler())
                    .r(new SlaveDetailIoCheck(this))
                    .t(new SlaveDetailLookupMapper(this));
        }
    }
}
