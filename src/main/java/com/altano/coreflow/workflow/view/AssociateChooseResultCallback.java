/*
 * Reacts to the chooser started by AssociateChooseFunction: only RESULT_OK reloads the slave list
 * through the owning view, and cancel or other codes leave it unchanged.
 */
package com.altano.coreflow.workflow.view;

import android.app.Activity;

import com.wkjack.rxresultx.RxResultCallback;
import com.wkjack.rxresultx.RxResultInfo;

/**
 * Refreshes the slave list when records were chosen in InfoAssociateChooseActivity.
 */
public class AssociateChooseResultCallback implements RxResultCallback {
	public final AssociateChooseFunction associateStep;

	public AssociateChooseResultCallback(AssociateChooseFunction associateStep) {
		this.associateStep = associateStep;
	}

	@Override
	public void onResult(RxResultInfo info) {
		if (info.getResultCode() == Activity.RESULT_OK) {
			associateStep.view.onSlaveChanged();
		}
	}
}
