/*
 * Restarts the submit flow after the identifier-check dialog reports success, on behalf of the
 * IdentifierFilter that opened it. It reaches the slave view through owner.owner. Error code 1006
 * is shown as a prohibited-submit dialog with the server message, while every other error becomes
 * a toast.
 */
package com.altano.coreflow.info.view;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * Runs when the identifier-check dialog reports success. It starts the submit chain and observes
 * it on AndroidSchedulers.mainThread().
 */
public class SubmitAfterCheck implements IdentifierCheckUtil.CheckIdentifierCallback {
    public final IdentifierFilter owner;

    @Override
    public void checkSuccess(List<String> list) {
        // The anonymous callback receives the slave view as its first argument and overrides only
        // onFail; this class adds no success handling of its own.
        InfoSlaveView.submitChain(owner.owner.slaveView)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AyResponseCallback<String>(owner.owner.slaveView) {
                    @Override
                    public void onFail(ApiException e) {
                        // Only code 1006 takes the dialog path; any other code, including 0, shows
                        // a toast.
                        boolean isTip = e.code == 1006;
                        if (isTip) {
                            FormDialogUtil.showProhibitedSubmit(owner.owner.slaveView.getContext(), e.message);
                        } else {
                            owner.owner.slaveView.activity.showToast(e.message);
                        }

                    }
                });

    }

    public SubmitAfterCheck(final IdentifierFilter owner) {
        super();
        this.owner = owner;
    }
}
