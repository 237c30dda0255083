package com.altano.coreflow.workflow.view;

import com.altano.base.httplib.Rx;

import h.a.a0.c.a;

/**
 * Picks the next step by the slave type.
 */
public class SlaveLoadDispatcher implements h.a.e0.n_2 {
	public final FlowSlaveView view;

	public SlaveLoadDispatcher(FlowSlaveView view) {
		this.view = view;
	}

	@Override
	public Object apply(Object o) {
		String str = (String) o;
		if ("slave".equals(view.slave.slaveType)) {
			// 从表
			return FlowSlaveView.slaveAddTypeOf(view);
		} else if ("associate".equals(view.slave.slaveType)) {
			// 关联列表
			return h.a.r.C("true")
					.Q(Rx.createIOScheduler())
					.E(a.a())
					.D(new AssociateChooseFunction(view))
					.E(Rx.createIOScheduler());
		} else {
			return h.a.r.C("true");
		}
	}
}
