/*
 * Resumes a submit that the identifier check stopped: on success it rebuilds the submit chain for
 * the same view and subscribes to it, with its own failure handling.
 */
package com.altano.coreflow.workflow.view;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Runs the submit chain once the identifier check succeeds and reports a failed submit.
 */
public class IdentifierSubmitCallback implements IdentifierCheckUtil.CheckIdentifierCallback {
	public final IdentifierCheckFunction validator;

	public IdentifierSubmitCallback(IdentifierCheckFunction validator) {
		this.validator = validator;
	}

	@Override
	public void checkSuccess(List<String> str) {
		// Observation moves to the main thread because the failure branches open a dialog or a
		// toast.
		FlowSlaveView.buildSubmitChain(validator.owner.view)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new AyResponseCallback<String>(validator.owner.view) {
					@Override
					public void onFail(ApiException e) {
						// Error code 1006 is shown in the prohibited-submit dialog with the server
						// message; any other code is shown only as a toast.
						boolean ProhibitedSubmit = e.code == 1006;
						if (ProhibitedSubmit) {
							FormDialogUtil.showProhibitedSubmit(validator.owner.view.getContext(), e.message);
						} else {
							validator.owner.view.activity.showToast(e.message);
						}
					}
				});
	}
}
