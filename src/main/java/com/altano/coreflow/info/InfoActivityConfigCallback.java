/*
 * Handles the response to the InfoActivity config request, and every outcome first hides the
 * progress indicator. A config marked custom hands the screen to a routed web browser page and
 * closes this activity without animation. An error with code 6140027 shows the activity's error
 * panel. Any other error, and any non-custom config, binds the drawer views and calls init so the
 * normal detail screen builds.
 */
package com.altano.coreflow.info;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.altano.appresource.entity.WebBrowserParam;
import com.altano.base.httplib.callback.AyResponseCallback;
import com.altano.base.httplib.exception.ApiException;
import com.altano.coreflow.ViewIds;
import com.galveza.flowbase.model.AppBaseConfig;

import com.alibaba.android.arouter.launcher.ARouter;

public class InfoActivityConfigCallback extends AyResponseCallback {
    public final InfoActivity activity;

    public InfoActivityConfigCallback(InfoActivity infoActivity) {
        super();
        activity = infoActivity;
    }

    @Override
    public void onFail(ApiException e) {
        super.onFail(e);
        activity.hideProgress();
        // Only this code swaps in the error panel, filled with the server message. Both its back
        // arrow and its button close the activity.
        if (e.code == 6140027) {
            LinearLayout frameLayout = (LinearLayout) activity.findViewById(ViewIds.errorLayout);
            LinearLayout linearLayout = (LinearLayout) activity.findViewById(ViewIds.errorHeader);
            frameLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            ImageView ivReturn = (ImageView) activity.findViewById(ViewIds.errorBack);
            ivReturn.setOnClickListener(this::onBackClick);
            TextView tvContent = (TextView) activity.findViewById(ViewIds.errorMessage);
            tvContent.setText(e.message);
            Button retry = (Button) activity.findViewById(ViewIds.errorButton);
            retry.setOnClickListener(this::onRetryClick);
        } else {
            // Other failures still build the normal screen, exactly as a non-custom success does.
            // drawerLayout and drawerContainer must be looked up before init is called.
            activity.drawerLayout = (DrawerLayout) activity.findViewById(ViewIds.drawerLayout);
            activity.drawerContainer = (FrameLayout) activity.findViewById(ViewIds.drawerContainer);
            activity.init();
        }
    }

    private void onRetryClick(View view) {
        activity.finish();
    }

    private void onBackClick(View view) {
        activity.finish();
    }

    @Override
    public void onSuccess(Object o) {
        AppBaseConfig baseConfig = (AppBaseConfig) o;
        super.onSuccess(baseConfig);
        activity.hideProgress();
        // A custom config replaces this screen with the page at the config URL, passed as a
        // Parcelable extra under the key webBrowserParam.
        if (baseConfig.isCustom()) {
            WebBrowserParam webBrowserParam = new WebBrowserParam();
            webBrowserParam.setUrl(baseConfig.getUrl());
            ARouter.getInstance().build("/anyuan_android/WebBrowserActivity")
                    .withParcelable("webBrowserParam", webBrowserParam)
                    .withTransition(0, 0)
                    .navigation();
            // Zero enter and exit animations on both the route and the finish keep the swap from
            // animating.
            activity.finishWithNoAnim();
            activity.overridePendingTransition(0, 0);
        } else {
            // Same drawer lookup and init as the non-special failure path, so both reach the same
            // screen state.
            activity.drawerLayout = (DrawerLayout) activity.findViewById(ViewIds.drawerLayout);
            activity.drawerContainer = (FrameLayout) activity.findViewById(ViewIds.drawerContainer);
            activity.init();
        }
    }
}
