/*
 * Binds a list-item style layout whose root is a RelativeLayout to typed fields for a line chart
 * and its header and text views. inflate builds the tree from the layout resource and forwards the
 * root to bind. bind finds six children by id and returns the binding only if all six exist;
 * otherwise it throws a NullPointerException that names the first missing id. The fields are
 * final, so one binding always refers to one inflated item.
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

/**
 * Unlike the screen bindings, the root type here is RelativeLayout, which getRoot returns and bind
 * casts to.
 */
public final class QyIotItemDashboardWulianLinechartBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LineChart dashboardLinechart;

  @NonNull
  public final ImageView dashboardLinechartClose;

  @NonNull
  public final RelativeLayout dashboardLinechartHeadlayout;

  @NonNull
  public final ImageView dashboardLinechartHeadline;

  @NonNull
  public final TextView dashboardLinechartNodatatext;

  @NonNull
  public final TextView dashboardLinechartTitle;

  private QyIotItemDashboardWulianLinechartBinding(@NonNull RelativeLayout rootView,
      @NonNull LineChart dashboardLinechart, @NonNull ImageView dashboardLinechartClose,
      @NonNull RelativeLayout dashboardLinechartHeadlayout,
      @NonNull ImageView dashboardLinechartHeadline,
      @NonNull TextView dashboardLinechartNodatatext, @NonNull TextView dashboardLinechartTitle) {
    this.rootView = rootView;
    this.dashboardLinechart = dashboardLinechart;
    this.dashboardLinechartClose = dashboardLinechartClose;
    this.dashboardLinechartHeadlayout = dashboardLinechartHeadlayout;
    this.dashboardLinechartHeadline = dashboardLinechartHeadline;
    this.dashboardLinechartNodatatext = dashboardLinechartNodatatext;
    this.dashboardLinechartTitle = dashboardLinechartTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotItemDashboardWulianLinechartBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unapplied until the view is added, so
    // list adapters usually pass their parent through the three-argument form.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotItemDashboardWulianLinechartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the item's own root; a given parent still supplies layout params.
    // addView below performs any attach and throws NullPointerException if attachToParent is true
    // while parent is null.
    View root = inflater.inflate(R.layout.qy_iot_item_dashboard_wulian_linechart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotItemDashboardWulianLinechartBinding bind(@NonNull View rootView) {
    // The id of each lookup is kept so a missing view can be named in the exception.
    int id;
    // The six lookups run in order from the chart to the title. The first null sends control to
    // the throw below, so with both the close icon and the no-data text missing, the close icon's
    // id is named.
    missingId: {
      id = R.id.dashboard_linechart;
      // LineChart is the MPAndroidChart chart view. The generic findViewById casts to it, so a
      // same-id view of another class throws ClassCastException.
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

      id = R.id.dashboard_linechart_title;
      TextView dashboardLinechartTitle = rootView.findViewById(id);
      if (dashboardLinechartTitle == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout; any other root class fails this cast after all children
      // were found.
      return new QyIotItemDashboardWulianLinechartBinding((RelativeLayout) rootView,
          dashboardLinechart, dashboardLinechartClose, dashboardLinechartHeadlayout,
          dashboardLinechartHeadline, dashboardLinechartNodatatext, dashboardLinechartTitle);
    }
    // getResourceName yields the "package:type/entry" name, which is appended to the fixed message
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
