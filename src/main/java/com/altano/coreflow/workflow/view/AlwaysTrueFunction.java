package com.altano.coreflow.workflow.view;

/**
 * Maps any flag to true.
 */
public class AlwaysTrueFunction implements h.a.e0.n_2 {
	public AlwaysTrueFunction(FlowSlaveView.SubmitStep submitStep) {
	}

	@Override
	public Object apply(Object o) {
		// The flag is not looked at, so a failed earlier check does not block the steps that
		// follow.
		Boolean flag = (Boolean) o;
		return true;
	}
}
