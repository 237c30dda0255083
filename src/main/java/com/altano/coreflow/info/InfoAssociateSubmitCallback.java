/*
 * Handles the reply to an associate submit made from InfoAssociateChooseActivity. Both outcomes
 * first hide the progress indicator; success then closes the activity with RESULT_OK.
 */
package com.altano.coreflow.info;

import android.app.Activity;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class InfoAssociateSubmitCallback extends AyResponseCallback<Boolean> {

    public final InfoAssociateChooseActivity activity;

    public InfoAssociateSubmitCallback(InfoAssociateChooseActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onSuccess(Boolean data) {

        activity.hideProgress();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ApiException e) {
        activity.hideProgress();

        // Error code 1006 opens the prohibited-submit dialog with the server message. Any other
        // code shows the message as a toast and leaves the activity open.
        boolean hasResultCode = e.code == 1006;
        if (hasResultCode) {
            FormDialogUtil.showProhibitedSubmit(activity, e.message);
        } else {
            activity.showToast(e.message);
        }
    }

}
