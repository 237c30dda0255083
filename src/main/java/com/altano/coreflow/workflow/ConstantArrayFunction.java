package com.altano.coreflow.workflow;

import h.a.e0.n_2;

/**
 * Ignores its Boolean input and always emits the values array it was built with.
 */
public class ConstantArrayFunction implements n_2 {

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
