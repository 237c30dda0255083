package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import h.a.e0.n_2;
import h.a.r;

/**
 * Re-emits the tuple on the IO scheduler and flat-maps it through FlowChildFieldsFunction for the
 * child detail activity.
 */
public class ChildDetailRefreshMapper implements n_2 {

    public final FlowChildDetailActivity activity;

    public ChildDetailRefreshMapper(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Object[] objs = (Object[]) value;

        return r.C(objs)
                .Q(Rx.createIOScheduler())
                .E(Rx.createIOScheduler())
                .t(new FlowChildFieldsFunction(activity));

    }
}
