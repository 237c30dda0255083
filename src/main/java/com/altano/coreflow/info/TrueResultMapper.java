/*
 * Casts each incoming value to Boolean, then emits Boolean.TRUE regardless of it; the constructor
 * argument is unused.
 */
package com.altano.coreflow.info;

import io.reactivex.functions.Function;

public class TrueResultMapper implements Function {
  public TrueResultMapper(Object handler) {
  }

  @Override
  public Object apply(Object o) {
    Boolean bool = (Boolean) o;
    return Boolean.TRUE;
  }
}
