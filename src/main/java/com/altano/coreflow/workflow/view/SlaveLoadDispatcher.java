/*
 * Chooses the next Observable by slave type. A "slave" table asks the view for its add type. An
 * "associate" list runs AssociateChooseFunction on the main thread, because it starts an activity,
 * and then returns to the IO scheduler. Other types emit "true".
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import com.altano.base.httplib.Rx;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Picks the next step by the slave type.
 */
public class SlaveLoadDispatcher implements Function {
	public final FlowSlaveView view;

	public SlaveLoadDispatcher(FlowSlaveView view) {
		this.view = view;
	}

	@Override
	public Object apply(Object o) {
		String str = (String) o;
		if ("slave".equals(view.slave.slaveType)) {
			// 从表
			return FlowSlaveView.requestSlaveAddType(view);
		} else if ("associate".equals(view.slave.slaveType)) {
			// 关联列表
			return Observable.just("true")
					.subscribeOn(Rx.createIOScheduler())
					.observeOn(AndroidSchedulers.mainThread())
					.map(new AssociateChooseFunction(view))
					.observeOn(Rx.createIOScheduler());
		} else {
			return Observable.just("true");
		}
	}
}
