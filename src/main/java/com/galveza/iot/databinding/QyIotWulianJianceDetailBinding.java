/*
 * Binds the layout qy_iot_wulian_jiance_detail to a holder that exposes its LinearLayout root and
 * nine child views: eight TextViews and one WuLianLineChartView. inflate creates the view tree and
 * hands it to bind, while bind alone can wrap a tree inflated elsewhere. bind checks the children
 * one at a time in a fixed order and builds the holder only after all nine are found, so every
 * public field is non-null once an instance exists.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;
import com.galveza.iot.view.WuLianLineChartView;

public final class QyIotWulianJianceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView wulianEndTimeChange;

  @NonNull
  public final TextView wulianJianceCode;

  @NonNull
  public final WuLianLineChartView wulianJianceLinechart;

  @NonNull
  public final TextView wulianJianceName;

  @NonNull
  public final TextView wulianJianceTimeEnd;

  @NonNull
  public final TextView wulianJianceTimeStart;

  @NonNull
  public final TextView wulianJianceTimeValue;

  @NonNull
  public final TextView wulianStartTimeChange;

  private QyIotWulianJianceDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvEmpty,
      @NonNull TextView wulianEndTimeChange, @NonNull TextView wulianJianceCode,
      @NonNull WuLianLineChartView wulianJianceLinechart, @NonNull TextView wulianJianceName,
      @NonNull TextView wulianJianceTimeEnd, @NonNull TextView wulianJianceTimeStart,
      @NonNull TextView wulianJianceTimeValue, @NonNull TextView wulianStartTimeChange) {
    this.rootView = rootView;
    this.tvEmpty = tvEmpty;
    this.wulianEndTimeChange = wulianEndTimeChange;
    this.wulianJianceCode = wulianJianceCode;
    this.wulianJianceLinechart = wulianJianceLinechart;
    this.wulianJianceName = wulianJianceName;
    this.wulianJianceTimeEnd = wulianJianceTimeEnd;
    this.wulianJianceTimeStart = wulianJianceTimeStart;
    this.wulianJianceTimeValue = wulianJianceTimeValue;
    this.wulianStartTimeChange = wulianStartTimeChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotWulianJianceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotWulianJianceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attach is false
    // here so that adding the view to the parent happens in one place, just below.
    View root = inflater.inflate(R.layout.qy_iot_wulian_jiance_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotWulianJianceDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Each lookup sets id before searching, so when a break leaves the block, id holds the ID of
    // the view that was not found. For example, if tv_empty and wulian_end_time_change exist but
    // wulian_jiance_code does not, the exception names wulian_jiance_code and the later views are
    // never searched.
    missingId: {
      id = R.id.tv_empty;
      TextView tvEmpty = rootView.findViewById(id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.wulian_end_time_change;
      TextView wulianEndTimeChange = rootView.findViewById(id);
      if (wulianEndTimeChange == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_code;
      TextView wulianJianceCode = rootView.findViewById(id);
      if (wulianJianceCode == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_linechart;
      WuLianLineChartView wulianJianceLinechart = rootView.findViewById(id);
      if (wulianJianceLinechart == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_name;
      TextView wulianJianceName = rootView.findViewById(id);
      if (wulianJianceName == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_time_end;
      TextView wulianJianceTimeEnd = rootView.findViewById(id);
      if (wulianJianceTimeEnd == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_time_start;
      TextView wulianJianceTimeStart = rootView.findViewById(id);
      if (wulianJianceTimeStart == null) {
        break missingId;
      }

      id = R.id.wulian_jiance_time_value;
      TextView wulianJianceTimeValue = rootView.findViewById(id);
      if (wulianJianceTimeValue == null) {
        break missingId;
      }

      id = R.id.wulian_start_time_change;
      TextView wulianStartTimeChange = rootView.findViewById(id);
      if (wulianStartTimeChange == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception.
      return new QyIotWulianJianceDetailBinding((LinearLayout) rootView, tvEmpty,
          wulianEndTimeChange, wulianJianceCode, wulianJianceLinechart, wulianJianceName,
          wulianJianceTimeEnd, wulianJianceTimeStart, wulianJianceTimeValue, wulianStartTimeChange);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException whose message is the fixed prefix followed
    // by the resource name, which has the form package:id/entry.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
