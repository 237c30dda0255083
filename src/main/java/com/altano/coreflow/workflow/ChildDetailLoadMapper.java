package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import h.a.e0.n_2;
import h.a.r;

/**
 * Re-emits params on the IO scheduler and continues with the second child-detail stage.
 */
public class ChildDetailLoadMapper implements n_2<Object[],r<Object[]>> {

    public final FlowChildDetailActivity activity;

    public ChildDetailLoadMapper(FlowChildDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public r<Object[]> apply(Object[] params) throws Exception {
        // Both subscription and observation stay on IO, so the next stage must not touch views
        // directly.
        return r.C(params)
                .Q(Rx.createIOScheduler())
                .E(Rx.createIOScheduler())
                .t(new ChildDetailLoadMapper2(activity, true));
    }
}
