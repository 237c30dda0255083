/*
 * Handles a failed flow submission on the detail screen. Code 1006 opens the prohibited-submit
 * dialog with the server message, and every other code shows the message as an error toast. The
 * progress dialog callback is handed to the superclass.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.util.ToastUtil;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.callback.ProgressDialogCallBack;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.FormDialogUtil;

public class FlowSubmitErrorCallback extends AyResponseCallback<Object[]> {

   public final FlowDetailActivity activity;

   public FlowSubmitErrorCallback(FlowDetailActivity activity, ProgressDialogCallBack back) {
      super(back);
      this.activity = activity;
   }

   @Override
   public void onFail(ApiException ae) {
      if (ae.code == 1006) {
         FormDialogUtil.showProhibitedSubmit(activity, ae.message);
      } else {
         ToastUtil.getInstance().showToast(ae.message, ToastUtil.TOAST_TYPE.ERROR);
      }
   }

}
