/*
 * Response callback bound to one associate item view. On success it hides the progress shown by
 * the view's activity and reports the view's slave item as deleted to the view's change listener.
 * On failure it only hides the progress and shows no message.
 */
package com.altano.coreflow.info.view.slaveitem;

import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;

public class AssociateCallback extends AyResponseCallback {

  public final InfoAssociateAppItemView associateView;

  public AssociateCallback(InfoAssociateAppItemView associateView) {
    this.associateView = associateView;
  }

  @Override
  public void onSuccess(Object result) {
    associateView.activity.hideProgress();
    associateView.slaveItemChangeListener.onItemDeleted(associateView.slaveItem);
  }

  @Override
  public void onFail(ApiException e) {
    associateView.activity.hideProgress();
  }
}
