package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import h.a.e0.n_2;
import h.a.r;

/**
 * Same as the refresh path, except that the tuple goes through the identifier check with
 * forceReload false.
 */
public class ChildDetailReloadMapper implements n_2 {

    public final FlowChildDetailActivity activity;

    public ChildDetailReloadMapper(FlowChildDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object value) {
        Object[] objs = (Object[]) value;

        // The subscribe and observe schedulers are both IO, so ChildDetailLoadMapper2 starts off
        // the main thread.
        return r.C(objs)
                .Q(Rx.createIOScheduler())
                .E(Rx.createIOScheduler())
                .t(new ChildDetailLoadMapper2(activity, false));

    }
}
