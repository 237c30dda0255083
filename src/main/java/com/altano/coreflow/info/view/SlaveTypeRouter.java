package com.altano.coreflow.info.view;

import com.altano.base.httplib.Rx;

import h.a.a0.c.a;
import h.a.e0.n_2;
import h.a.r;

/**
 * Chooses the detail request from slave.slaveType. The incoming string is not used.
 */
public class SlaveTypeRouter implements n_2 {
    public final InfoSlaveView owner;

    @Override
    public Object apply(Object o) {
        String value = (String) o;
        r observable;
        if ("slave".equals(this.owner.slave.slaveType)) {
            observable = InfoSlaveView.requestSlaveDetail(this.owner, false);
        } else if ("associate".equals(this.owner.slave.slaveType)) {
            InfoSlaveView view = this.owner;
            // Associate slaves start from "true" and run AssociateSlaveMapper on a.a(), then
            // continue on the IO scheduler.
            observable = r.C("true").Q(a.a()).E(a.a()).D(new AssociateSlaveMapper(view)).E(Rx.createIOScheduler());
        } else {
            // Any other slaveType, including null, requests the detail with true.
            observable = InfoSlaveView.requestSlaveDetail(this.owner, true);
        }
        return observable;
    }

    public SlaveTypeRouter(final InfoSlaveView owner) {
        super();
        this.owner = owner;
    }
}
