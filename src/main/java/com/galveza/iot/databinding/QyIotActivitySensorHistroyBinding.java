/*
 * Binds the qy_iot_activity_sensor_histroy layout: a LinearLayout root with fifteen required
 * children, among them TextViews, LinearLayouts for start time, end time and filter, two
 * FrameLayouts, a plain View and an AYTitleLayout. The static inflate overloads delegate to bind,
 * which resolves every child by ID and builds the binding through the private constructor. All
 * fields are final, so a binding's views never change after creation.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.view.AYTitleLayout;
import com.galveza.iot.R;

public final class QyIotActivitySensorHistroyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLinear;

  @NonNull
  public final FrameLayout fmContainer;

  /**
   * Typed as FrameLayout rather than a chart class, so the binding exposes only a container under
   * the iot_linechart ID.
   */
  @NonNull
  public final FrameLayout iotLinechart;

  @NonNull
  public final LinearLayout llEndTime;

  @NonNull
  public final LinearLayout llFilter;

  @NonNull
  public final LinearLayout llStartTime;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvResetTime;

  @NonNull
  public final TextView tvSensorName;

  @NonNull
  public final TextView tvSensorRealData;

  @NonNull
  public final TextView tvSensorStatus;

  @NonNull
  public final TextView tvStartTime;

  /**
   * Declared as plain View, so callers get no subtype-specific methods without casting.
   */
  @NonNull
  public final View vBg;

  @NonNull
  public final AYTitleLayout videoTitle;

  /**
   * Private, so instances come only from bind; arguments must follow the field order, and since
   * several share a type (seven TextViews, four LinearLayouts) a swapped pair would still compile.
   */
  private QyIotActivitySensorHistroyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLinear, @NonNull FrameLayout fmContainer,
      @NonNull FrameLayout iotLinechart, @NonNull LinearLayout llEndTime,
      @NonNull LinearLayout llFilter, @NonNull LinearLayout llStartTime,
      @NonNull TextView tvConfirm, @NonNull TextView tvEndTime, @NonNull TextView tvResetTime,
      @NonNull TextView tvSensorName, @NonNull TextView tvSensorRealData,
      @NonNull TextView tvSensorStatus, @NonNull TextView tvStartTime, @NonNull View vBg,
      @NonNull AYTitleLayout videoTitle) {
    this.rootView = rootView;
    this.contentLinear = contentLinear;
    this.fmContainer = fmContainer;
    this.iotLinechart = iotLinechart;
    this.llEndTime = llEndTime;
    this.llFilter = llFilter;
    this.llStartTime = llStartTime;
    this.tvConfirm = tvConfirm;
    this.tvEndTime = tvEndTime;
    this.tvResetTime = tvResetTime;
    this.tvSensorName = tvSensorName;
    this.tvSensorRealData = tvSensorRealData;
    this.tvSensorStatus = tvSensorStatus;
    this.tvStartTime = tvStartTime;
    this.vBg = vBg;
    this.videoTitle = videoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotActivitySensorHistroyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotActivitySensorHistroyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach off so the layout root is returned; when attachToParent is true the
    // root is added to parent here, which then must not be null.
    View root = inflater.inflate(R.layout.qy_iot_activity_sensor_histroy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and the first null ends them; e.g. if both ll_filter and
   * tv_confirm are missing, the error names ll_filter because it is checked first.
   */
  @NonNull
  public static QyIotActivitySensorHistroyBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failure: each step stores its ID in id before the
    // lookup, so after a break id names the view that was absent.
    missingId: {
      id = R.id.content_linear;
      LinearLayout contentLinear = rootView.findViewById(id);
      if (contentLinear == null) {
        break missingId;
      }

      id = R.id.fm_container;
      FrameLayout fmContainer = rootView.findViewById(id);
      if (fmContainer == null) {
        break missingId;
      }

      id = R.id.iot_linechart;
      FrameLayout iotLinechart = rootView.findViewById(id);
      if (iotLinechart == null) {
        break missingId;
      }

      id = R.id.ll_end_time;
      LinearLayout llEndTime = rootView.findViewById(id);
      if (llEndTime == null) {
        break missingId;
      }

      id = R.id.ll_filter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.ll_start_time;
      LinearLayout llStartTime = rootView.findViewById(id);
      if (llStartTime == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_reset_time;
      TextView tvResetTime = rootView.findViewById(id);
      if (tvResetTime == null) {
        break missingId;
      }

      id = R.id.tv_sensor_name;
      TextView tvSensorName = rootView.findViewById(id);
      if (tvSensorName == null) {
        break missingId;
      }

      id = R.id.tv_sensor_real_data;
      TextView tvSensorRealData = rootView.findViewById(id);
      if (tvSensorRealData == null) {
        break missingId;
      }

      id = R.id.tv_sensor_status;
      TextView tvSensorStatus = rootView.findViewById(id);
      if (tvSensorStatus == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      // v_bg is looked up as a generic View, so a widget of any type with this ID passes the
      // check.
      id = R.id.v_bg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.video_title;
      AYTitleLayout videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is of another type;
      // it runs only after all fifteen lookups succeed.
      return new QyIotActivitySensorHistroyBinding((LinearLayout) rootView, contentLinear,
          fmContainer, iotLinechart, llEndTime, llFilter, llStartTime, tvConfirm, tvEndTime,
          tvResetTime, tvSensorName, tvSensorRealData, tvSensorStatus, tvStartTime, vBg,
          videoTitle);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message reads like
    // "Missing required view with ID: package:id/tv_end_time".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
