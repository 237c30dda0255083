/*
 * Forwards the HTTP layer's show and hide progress calls to the slave modify activity's own
 * showProgress and hideProgress.
 */
package com.altano.coreflow.info;

import com.altano.base.httplib.callback.ProgressDialogCallBack;

public class ProgressDialogDelegate implements ProgressDialogCallBack {
    public final InfoSlaveModifyActivity owner;

    public ProgressDialogDelegate(InfoSlaveModifyActivity owner) {
        this.owner = owner;
    }

    @Override
    public void hideProgressDialog() {
        owner.hideProgress();
    }

    @Override
    public void showProgressDialog() {
        owner.showProgress();
    }
}
