package com.altano.coreflow.workflow.view.slaveitem;

import com.altano.base.httplib.Rx;
import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

public class SlaveVerifier implements n_2<Boolean, r<Boolean>> {
    public final FlowSlaveItemView slaveItemView;

    // 验证字段
    public SlaveVerifier(FlowSlaveItemView slaveItemView) {
        this.slaveItemView = slaveItemView;
    }

    @Override
    public r<Boolean> apply(Boolean aBoolean) throws Exception {
        // verifyFields returns a pair: index 0 is a Boolean pass flag, index 1 the NodeVerifyFail
        // when it did not pass.
        Object[] objects = InfoViewHelper.verifyFields(slaveItemView.slaveItem.fields);
        // The failure is handled on the main thread (the dialog is UI work), then emission moves
        // back to an IO scheduler for the following steps.
        return (Boolean) objects[0] ? r.C(true)
                : r.C(((NodeVerifyFail) objects[1]))
                .Q(Rx.createIOScheduler())
                .E(a.a())
                .D(new VerifyFailHandler(SlaveVerifier.this))
                .E(Rx.createIOScheduler());
    }
}
