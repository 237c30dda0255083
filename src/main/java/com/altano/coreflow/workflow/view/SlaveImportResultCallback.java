package com.altano.coreflow.workflow.view;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * Passes the result of InfoSlaveImportActivity back to the slave view.
 */
public class SlaveImportResultCallback implements RxResultCallback {
	public final FlowSlaveView view;

	public SlaveImportResultCallback(FlowSlaveView view) {
		this.view = view;
	}

	@Override
	public void onResult(RxResultInfo info) {
		// Every result code is passed on, cancel included; the view decides what to do with it.
		view.handleActivityResult(info.getResultCode(), info.getData());
	}
}
