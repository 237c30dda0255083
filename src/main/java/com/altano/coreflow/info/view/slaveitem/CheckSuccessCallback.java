/*
 * Resumes an identifier check after the failed-field prompt from IdentifierFilter reports success.
 * It calls checkRemote on the view two owner levels up and observes the reply on the Android main
 * thread. On success it moves editing on to the next item; on failure it shows the error message
 * as a toast.
 */
package com.altano.coreflow.info.view.slaveitem;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.util.IdentifierCheckUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class CheckSuccessCallback implements IdentifierCheckUtil.CheckIdentifierCallback {

  public final IdentifierFilter filter;

  public CheckSuccessCallback(IdentifierFilter filter) {
    this.filter = filter;
  }

  @Override
  public void checkSuccess(List<String> value) {
    filter.owner.owner
        .checkRemote()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new AyResponseCallback<Boolean>(filter.owner.owner) {
              @Override
              public void onSuccess(Boolean isSpaceValid) {

                  // Runs for any successful reply, whatever Boolean came back, and always passes
                  // false and -1.
                  filter.owner.owner.editNextItem(false, -1);

              }

              @Override
              public void onFail(ApiException e) {

                  filter.owner.owner.activity.showToast(e.message);

              }
            });
  }
}
