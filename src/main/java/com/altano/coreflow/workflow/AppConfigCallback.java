/*
 * Reacts to the app configuration request for a flow screen. On success it either hands a custom
 * app off to the web browser screen or initialises the flow screen. On failure it either shows an
 * error panel or still initialises the screen. Both callbacks hide the progress indicator first.
 * Each initialising branch looks up the drawer layout and filter container before calling init, so
 * those activity fields are set by the time init runs.
 */
package com.altano.coreflow.workflow;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altano.appresource.entity.WebBrowserParam;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.ViewIds;
import com.galveza.flowbase.model.AppBaseConfig;

import com.alibaba.android.arouter.launcher.ARouter;

public class AppConfigCallback extends AyResponseCallback {

   public final FLowActivity activity;

   public AppConfigCallback(FLowActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFail(ApiException ae) {
      super.onFail(ae);
      activity.hideProgress();
      // Only error code 6140027 shows the error panel with working back and close buttons. Any
      // other failure falls through to normal initialisation, as if the config had loaded.
      if (ae.code == 6140027) {
         LinearLayout rightBar = activity.findViewById(ViewIds.rightBar);
         LinearLayout emptyView = activity.findViewById(ViewIds.emptyView);
         rightBar.setVisibility(View.VISIBLE);
         emptyView.setVisibility(View.VISIBLE);
         (activity.findViewById(ViewIds.backButton)).setOnClickListener(this::onBackClick);
         ((TextView) activity.findViewById(ViewIds.errorMessage)).setText(ae.message);
         (activity.findViewById(ViewIds.closeButton)).setOnClickListener(this::onCloseClick);
      } else {
         activity.drawerLayout = activity.findViewById(ViewIds.drawerLayout);
         activity.filterContainer = activity.findViewById(ViewIds.filterContainer);
         activity.init();
      }
   }

   @Override
   public void onSuccess(Object o) {
      AppBaseConfig appBaseConfig = (AppBaseConfig) o;
      super.onSuccess(appBaseConfig);
      activity.hideProgress();
      if (appBaseConfig.isCustom()) {
         // 自定义应用通过浏览器页面打开
         WebBrowserParam webBrowserParam = new WebBrowserParam();
         webBrowserParam.setUrl(appBaseConfig.getUrl());
         ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                 .withParcelable("webBrowserParam", webBrowserParam)
                 .withTransition(0, 0)
                 .navigation();
         // Finishing without animation, together with the zero transitions here and on the route,
         // makes the switch to the browser screen show no animation.
         activity.finishWithNoAnim();
         activity.overridePendingTransition(0, 0);
      } else {
         activity.drawerLayout = activity.findViewById(ViewIds.drawerLayout);
         activity.filterContainer = activity.findViewById(ViewIds.filterContainer);
         activity.init();
      }
   }

   private void onBackClick(View view) {
      activity.finish();
   }

   private void onCloseClick(View view) {
      activity.finish();
   }

}
