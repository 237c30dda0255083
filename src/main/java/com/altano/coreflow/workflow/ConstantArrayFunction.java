/*
 * Ignores the value it receives and always returns the array given at construction, so a stream
 * step can replace its result with fixed values.
 */
package com.altano.coreflow.workflow;

import io.reactivex.functions.Function;

public class ConstantArrayFunction implements Function {

   public final Object[] values;

   public ConstantArrayFunction(FlowChildFieldsFunction childFieldsFunction, Object[] values) {
      this.values = values;
   }

   @Override
   public Object apply(Object o) {
      Boolean b = (Boolean) o;
      return values;
   }

}
