/*
 * Binds the qy_iot_item_wulian_jiance_name layout to typed fields: four text and image children, a
 * ProgressBar and the RelativeLayout root. The inflate overloads inflate the layout and hand the
 * root to bind. bind does five ordered id lookups and either builds the instance or throws an
 * exception that names the first missing id.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotItemWulianJianceNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemJianceCreatTime;

  @NonNull
  public final TextView itemWulianJianceName;

  @NonNull
  public final ImageView itemWulianJianceNameImg;

  @NonNull
  public final TextView itemWulianJianceTime;

  @NonNull
  public final ProgressBar pb;

  /**
   * Set to the root view itself in bind, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final RelativeLayout wulianJianceNameItem;

  private QyIotItemWulianJianceNameBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemJianceCreatTime, @NonNull TextView itemWulianJianceName,
      @NonNull ImageView itemWulianJianceNameImg, @NonNull TextView itemWulianJianceTime,
      @NonNull ProgressBar pb, @NonNull RelativeLayout wulianJianceNameItem) {
    this.rootView = rootView;
    this.itemJianceCreatTime = itemJianceCreatTime;
    this.itemWulianJianceName = itemWulianJianceName;
    this.itemWulianJianceNameImg = itemWulianJianceNameImg;
    this.itemWulianJianceTime = itemWulianJianceTime;
    this.pb = pb;
    this.wulianJianceNameItem = wulianJianceNameItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotItemWulianJianceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to shape the root's layout params during inflation; it is attached
   * separately, and only when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static QyIotItemWulianJianceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_item_wulian_jiance_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks item_jiance_creat_time, item_wulian_jiance_name, item_wulian_jiance_name_img,
   * item_wulian_jiance_time and pb in that order; the first null result ends the search.
   */
  @NonNull
  public static QyIotItemWulianJianceNameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.item_jiance_creat_time;
      TextView itemJianceCreatTime = rootView.findViewById(id);
      if (itemJianceCreatTime == null) {
        break missingId;
      }

      id = R.id.item_wulian_jiance_name;
      TextView itemWulianJianceName = rootView.findViewById(id);
      if (itemWulianJianceName == null) {
        break missingId;
      }

      id = R.id.item_wulian_jiance_name_img;
      ImageView itemWulianJianceNameImg = rootView.findViewById(id);
      if (itemWulianJianceNameImg == null) {
        break missingId;
      }

      id = R.id.item_wulian_jiance_time;
      TextView itemWulianJianceTime = rootView.findViewById(id);
      if (itemWulianJianceTime == null) {
        break missingId;
      }

      id = R.id.pb;
      // Assigning the lookup to a ProgressBar variable casts the found view, so a view with this
      // id of another type throws a ClassCastException rather than leading to the missing-view
      // error.
      ProgressBar pb = rootView.findViewById(id);
      if (pb == null) {
        break missingId;
      }

      // The root is cast twice, once for this field and once for rootView, and both casts yield
      // the same object.
      RelativeLayout wulianJianceNameItem = (RelativeLayout) rootView;

      return new QyIotItemWulianJianceNameBinding((RelativeLayout) rootView, itemJianceCreatTime,
          itemWulianJianceName, itemWulianJianceNameImg, itemWulianJianceTime, pb,
          wulianJianceNameItem);
    }
    // Reached only through a break, so id names the single view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
