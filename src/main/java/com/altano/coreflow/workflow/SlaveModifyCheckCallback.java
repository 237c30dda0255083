/*
 * Runs after the identifier checks pass: it submits the slave item for the parent callback's
 * activity and handles the outcome on the main thread. A true result finishes the screen with the
 * parent's next value.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class SlaveModifyCheckCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

   public final IdentifierFieldCheckFunction parent;

   public SlaveModifyCheckCallback(IdentifierFieldCheckFunction parent) {
      this.parent = parent;
   }

   @Override
   public void checkSuccess(List<String> list) {
      FlowSlaveModifyActivity.submitSlaveItem(parent.parentCallback.activity)
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new AyResponseCallback<Boolean>(parent.parentCallback.activity) {
                 @Override
                 public void onSuccess(Boolean b) {
                    // A false result does nothing, so the screen stays open with no message.
                    if (b) {
                       FlowSlaveModifyActivity.finishWithResult(parent.parentCallback.activity, parent.parentCallback.next);
                    }
                 }

                 @Override
                 public void onFail(ApiException e) {
                    // Code 1006 means submission is prohibited and gets AndroidSchedulers dialog; every other
                    // failure only shows a toast.
                    if (e.code == 1006) {
                       FormDialogUtil.showProhibitedSubmit(parent.parentCallback.activity, e.message);
                    } else {
                       parent.parentCallback.activity.showToast(e.message);
                    }
                 }
              });
   }

}
