/*
 * Rx function that ignores its string input and returns the Observable that loads the slave data,
 * chosen by the slave's slaveType. "slave" calls requestSlaveDetail with false, "associate" runs
 * AssociateChooseFunction, and any other value, including null, calls requestSlaveDetail with
 * true.
 */
package com.altano.coreflow.info.view;

import com.altano.base.httplib.Rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class SlaveTypeRouter implements Function {
    public final InfoSlaveView owner;

    @Override
    public Object apply(Object o) {
        String value = (String) o;
        Observable observable;
        // The string literal is the receiver of equals, so a null slaveType falls through to the
        // last branch instead of throwing.
        if ("slave".equals(this.owner.slave.slaveType)) {
            observable = InfoSlaveView.requestSlaveDetail(this.owner, false);
        } else if ("associate".equals(this.owner.slave.slaveType)) {
            InfoSlaveView view = this.owner;
            // Associate slaves start from "true" and run AssociateSlaveMapper on AndroidSchedulers.mainThread(), then
            // continue on the IO scheduler.
            observable = Observable.just("true").subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).map(new AssociateChooseFunction(view)).observeOn(Rx.createIOScheduler());
        } else {
            observable = InfoSlaveView.requestSlaveDetail(this.owner, true);
        }
        return observable;
    }

    public SlaveTypeRouter(final InfoSlaveView owner) {
        super();
        this.owner = owner;
    }
}
