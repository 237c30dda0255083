/*
 * Fills an empty radio field with a fetched default, then resyncs the selection, the shown text
 * and any tiling labels before the shared refresh.
 */
package com.altano.coreflow.workflow.core.provider;

import com.altano.base.httplib.callback.AyResponseCallback;

public class DefaultValueCallback extends AyResponseCallback<Object[]> {
	public final RadioFieldView owner;

	@Override
	public void onSuccess(Object[] result) {
		String value = (String) result[1];
		boolean success = (boolean) result[0];
		// isFieldEmpty is also true when the field is not changeable, so a read-only field that
		// already has a value still takes the default.
		if (RadioFieldView.isFieldEmpty(owner)) {
			owner.field.getValue().setValue(value);
			owner.syncSelectionFromValue();
			owner.updateShowValue();
			if ("tiling".equals(owner.radioMode.getDisplaymode())) {
				owner.setupOptionView("row".equals(owner.radioMode.getDirection()) ? false : true);
			}
			owner.refreshView();
		}
	}

	public DefaultValueCallback(RadioFieldView owner) {
		this.owner = owner;
	}
}
