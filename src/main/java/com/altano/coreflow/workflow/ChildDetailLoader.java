package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import h.a.e0.n_2;
import h.a.r;

/**
 * Wraps args in an observable on the IO scheduler and flat-maps them through
 * FlowChildFieldsFunction.
 */
public class ChildDetailLoader implements n_2 {

   public final FlowChildDetailActivity activity;

   public ChildDetailLoader(FlowChildDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object o) {
      Object[] args = (Object[]) o;
      return r.C(args)
              .Q(Rx.createIOScheduler())
              .E(Rx.createIOScheduler())
              .t(new FlowChildFieldsFunction(activity));
   }

}
