package com.altano.coreflow.workflow.view;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FormDialogUtil;

/**
 * Refreshes the slave list after rows were added on the server and shows the repeated rows, if any.
 */
public class SlaveAddCallback extends AyResponseCallback<Object[]> {
	public final FlowSlaveView view;

	public SlaveAddCallback(FlowSlaveView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(Object[] result) {
		view.activity.hideProgress();
		view.onSlaveChanged();
		// result[0] false means some rows were repeats, and result[1] then holds their details.
		if (!((Boolean) result[0])) {
			FormDialogUtil.showSlaveRepeat(view.getContext(), (SlaveAddErrorEntity) result[1]);
		}
	}

	@Override
	public void onFail(ApiException e) {
		view.activity.hideProgress();
		view.activity.showToast(e.message);
		// The list is refreshed after a failure too, since some rows may have been added.
		view.onSlaveChanged();
	}
}
