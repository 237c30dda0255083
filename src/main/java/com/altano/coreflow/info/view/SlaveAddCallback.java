/*
 * Callback for the batch slave import request from SlaveAddHandler. Both outcomes hide the
 * progress dialog first. On success it refreshes the slave view and, when the first array element
 * is false, shows the duplicate dialog using the second element. On failure it toasts the error
 * message.
 */
package com.altano.coreflow.info.view;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FormDialogUtil;

public class SlaveAddCallback extends AyResponseCallback<Object[]> {
    public final InfoSlaveView slaveView;

    @Override
    public void onSuccess(Object[] object) {
        this.slaveView.hideProgressDialog();
        this.slaveView.onSlaveChanged();
        this.slaveView.onDataChanged();
        // The parsed result is expected as [Boolean flag, SlaveAddErrorEntity]; the second element
        // is read only when the flag is false.
        if (!(boolean) object[0]) {
            FormDialogUtil.showSlaveRepeat(this.slaveView.getContext(), (SlaveAddErrorEntity) object[1]);
        }
    }

    @Override
    public void onFail(ApiException e) {
        this.slaveView.hideProgressDialog();
        this.slaveView.activity.showToast(e.message);
    }

    public SlaveAddCallback(final InfoSlaveView view) {
        super();
        this.slaveView = view;
    }
}
