/*
 * Closes the search screen when the search view reports that it has left search mode; entering
 * search mode does nothing.
 */
package com.altano.coreflow.workflow;

import com.altano.appresource.view.SearchSuperView;

public class StatusChangeFinisher implements SearchSuperView.OnStatusChangeListener {

   public final FlowSearchSlaveItemActivity activity;

   public StatusChangeFinisher(FlowSearchSlaveItemActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onChange(boolean isSearch) {
      if (!isSearch) {
         activity.finish();
      }
   }

}
