/*
 * Maps each Boolean it receives to true; a non-Boolean input fails the cast with a
 * ClassCastException.
 */
package com.altano.coreflow.workflow.view;

import io.reactivex.functions.Function;
/**
 * Maps any flag to true.
 */
public class AlwaysTrueFunction implements Function {
	public AlwaysTrueFunction(Function submitStep) {
	}

	@Override
	public Object apply(Object o) {
		Boolean flag = (Boolean) o;
		return true;
	}
}
