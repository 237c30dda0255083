/*
 * Handles the server reply to a data-flow slave add. It notifies the slave view that its data
 * changed and shows a duplicate report when the add was not fully accepted. Failures appear as a
 * toast.
 */
package com.altano.coreflow.info.view;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.entity.SlaveAddErrorEntity;
import com.altano.coreflow.util.FormDialogUtil;

public class SlaveAddResponseCallback extends AyResponseCallback<Object[]> {
    public final InfoSlaveView slaveView;

    public SlaveAddResponseCallback(InfoSlaveView slaveView, ProgressDialogCallBack dialogCallBack) {
        super(dialogCallBack);
        this.slaveView = slaveView;
    }

    @Override
    public void onSuccess(Object[] result) {
        slaveView.onSlaveChanged();
        slaveView.onDataChanged();
        // result[0] must be a Boolean and, when it is false, result[1] must be a
        // SlaveAddErrorEntity. Both view notifications run before this check, even when the flag
        // is false.
        if (!(boolean) result[0]) {
            FormDialogUtil.showSlaveRepeat(slaveView.getContext(), (SlaveAddErrorEntity) result[1]);
        }
    }

    @Override
    public void onFail(ApiException e) {
        slaveView.activity.showToast(e.message);
    }
}
