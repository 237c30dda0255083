package com.altano.coreflow.info;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

public class DetailVerifyMapper implements n_2 {
    public final InfoDetailActivity activity;

    public DetailVerifyMapper(InfoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object apply(Object obj) {
        // The value from the earlier step is ignored; the node is checked again here.
        Boolean previous = (Boolean) obj;
        // results[0] holds the pass flag and results[1] holds the NodeVerifyFail detail when the
        // check fails.
        Object[] results = InfoViewHelper.verifyNode(activity.infoNode);
        boolean verifyResult = (Boolean) results[0];
        if (!verifyResult) {
            return r.C((NodeVerifyFail) results[1])
                    .Q(Rx.createIOScheduler())
                    .E(a.a())
                    .D(new NodeVerifyFailMapper(this))
                    .E(Rx.createIOScheduler());
        }
        return r.C(true);
    }
}
