/*
 * Casts each Rx value to Boolean and returns it; the constructor argument is ignored.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class BooleanCastMapper implements Function {
  public BooleanCastMapper(Object fetchFunction) {
  }

  @Override
  public Object apply(Object o) {
    return (Boolean) o;
  }
}
