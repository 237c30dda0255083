/*
 * RxJava mapping function that ignores its Boolean input and always returns true; the constructor
 * argument is discarded.
 */
package com.altano.coreflow.info.view.slaveitem;

import io.reactivex.functions.Function;

public class AlwaysTrueMapper implements Function<Boolean, Boolean> {

  public AlwaysTrueMapper(Object owner) {}

  @Override
  public Boolean apply(Boolean aBoolean) {
    return true;
  }
}
