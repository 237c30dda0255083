/*
 * Binds the qy_iot_item_wulian_linechart layout, which holds an MPAndroidChart LineChart with a
 * header, a close image, a no-data text and a title, under a RelativeLayout root. The inflate
 * overloads inflate the layout and delegate to bind. bind checks six ids in order and builds the
 * instance only if every one is found, otherwise it throws an exception that names the first
 * missing id.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.mikephil.charting.charts.LineChart;
import com.galveza.iot.R;

public final class QyIotItemWulianLinechartBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A LineChart from the MPAndroidChart library, so the layout must declare that exact class or a
   * subclass under this id for the lookup in bind to succeed.
   */
  @NonNull
  public final LineChart dashboardLinechart;

  @NonNull
  public final ImageView dashboardLinechartClose;

  /**
   * A child RelativeLayout found by id; unlike several sibling bindings, this class keeps no field
   * that holds the root itself, which is reachable only through getRoot().
   */
  @NonNull
  public final RelativeLayout dashboardLinechartHeadlayout;

  @NonNull
  public final ImageView dashboardLinechartHeadline;

  @NonNull
  public final TextView dashboardLinechartNodatatext;

  @NonNull
  public final TextView jianceLinechartTitle;

  private QyIotItemWulianLinechartBinding(@NonNull RelativeLayout rootView,
      @NonNull LineChart dashboardLinechart, @NonNull ImageView dashboardLinechartClose,
      @NonNull RelativeLayout dashboardLinechartHeadlayout,
      @NonNull ImageView dashboardLinechartHeadline,
      @NonNull TextView dashboardLinechartNodatatext, @NonNull TextView jianceLinechartTitle) {
    this.rootView = rootView;
    this.dashboardLinechart = dashboardLinechart;
    this.dashboardLinechartClose = dashboardLinechartClose;
    this.dashboardLinechartHeadlayout = dashboardLinechartHeadlayout;
    this.dashboardLinechartHeadline = dashboardLinechartHeadline;
    this.dashboardLinechartNodatatext = dashboardLinechartNodatatext;
    this.jianceLinechartTitle = jianceLinechartTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotItemWulianLinechartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the parent with attachToRoot false, so layout params come from the parent
   * while attaching stays under this method's control; with attachToParent true a null parent
   * makes addView throw.
   */
  @NonNull
  public static QyIotItemWulianLinechartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_item_wulian_linechart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up dashboard_linechart, its close, headlayout, headline and nodatatext views, then
   * jiance_linechart_title, and stops at the first one not found.
   */
  @NonNull
  public static QyIotItemWulianLinechartBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.dashboard_linechart;
      LineChart dashboardLinechart = rootView.findViewById(id);
      if (dashboardLinechart == null) {
        break missingId;
      }

      id = R.id.dashboard_linechart_close;
      ImageView dashboardLinechartClose = rootView.findViewById(id);
      if (dashboardLinechartClose == null) {
        break missingId;
      }

      id = R.id.dashboard_linechart_headlayout;
      RelativeLayout dashboardLinechartHeadlayout = rootView.findViewById(id);
      if (dashboardLinechartHeadlayout == null) {
        break missingId;
      }

      id = R.id.dashboard_linechart_headline;
      ImageView dashboardLinechartHeadline = rootView.findViewById(id);
      if (dashboardLinechartHeadline == null) {
        break missingId;
      }

      id = R.id.dashboard_linechart_nodatatext;
      TextView dashboardLinechartNodatatext = rootView.findViewById(id);
      if (dashboardLinechartNodatatext == null) {
        break missingId;
      }

      id = R.id.jiance_linechart_title;
      TextView jianceLinechartTitle = rootView.findViewById(id);
      if (jianceLinechartTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child was found; a root of
      // another type throws a ClassCastException.
      return new QyIotItemWulianLinechartBinding((RelativeLayout) rootView, dashboardLinechart,
          dashboardLinechartClose, dashboardLinechartHeadlayout, dashboardLinechartHeadline,
          dashboardLinechartNodatatext, jianceLinechartTitle);
    }
    // Only reached by a break, so id identifies the failed lookup; its resource name makes the
    // exception text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
