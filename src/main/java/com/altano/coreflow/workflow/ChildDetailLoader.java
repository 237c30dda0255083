/*
 * Wraps the incoming argument array in an observable on IO schedulers and flat-maps it through
 * FlowChildFieldsFunction. The same activity is passed along, so the next stage can read its
 * state.
 */
package com.altano.coreflow.workflow;

import com.altano.base.httplib.Rx;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

public class ChildDetailLoader implements Function {

   public final FlowChildDetailActivity activity;

   public ChildDetailLoader(FlowChildDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public Object apply(Object o) {
      Object[] args = (Object[]) o;
      return Observable.just(args)
              .subscribeOn(Rx.createIOScheduler())
              .observeOn(Rx.createIOScheduler())
              .flatMap(new FlowChildFieldsFunction(activity));
   }

}
