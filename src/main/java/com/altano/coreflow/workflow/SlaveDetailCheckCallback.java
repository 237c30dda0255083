/*
 * After a slave record passes the uniqueness check, submits it from the detail activity and
 * switches the screen to modify mode when the server accepts it. Results are observed on the
 * Android main thread, because both outcomes touch the UI.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SlaveDetailCheckCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

    private final IdentifierCheckMapper owner;

    public SlaveDetailCheckCallback(IdentifierCheckMapper _this) {
        owner = _this;
    }

    @Override
    public void checkSuccess(List<String> datasourceField) {
        FlowSlaveDetailActivity.submitSlaveRecord(owner.host.activity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new AyResponseCallback<Boolean>(owner.host.activity) {
                            @Override
                            public void onSuccess(Boolean result) {
                                // The Boolean result is not checked, so any success response
                                // enters modify mode.
                                FlowSlaveDetailActivity.startModify(owner.host.activity);
                            }

                            @Override
                            public void onFail(ApiException e) {
                                // Code 1006 opens the prohibited-submit dialog with the server
                                // message; any other failure code only shows a toast.
                                if (e.code == 1006) {
                                    FormDialogUtil.showProhibitedSubmit(owner.host.activity, e.message);
                                } else {
                                    owner.host.activity.showToast(e.message);
                                }
                            }
                        }
                );
    }
}
