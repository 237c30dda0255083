package com.altano.coreflow.info.view.slaveitem;

import com.altano.coreflow.entity.NodeVerifyFail;
import com.altano.coreflow.info.view.InfoViewHelper;

import io.reactivex.functions.Function;

/** Shows the node verification failure and maps it to false. */
public class VerifyFailHandler implements Function<NodeVerifyFail, Boolean> {

  /**
   * The owner argument is not kept.
   */
  public VerifyFailHandler(Object owner) {}

  @Override
  public Boolean apply(NodeVerifyFail o) {
    // Always yields false, so a verification failure stops the stream after the message is shown.
    InfoViewHelper.showFailToast(o);
    return false;
  }
}
