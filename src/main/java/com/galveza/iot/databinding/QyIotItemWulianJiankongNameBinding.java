/*
 * Gives typed access to the views of the qy_iot_item_wulian_jiankong_name layout: three text
 * views, one inner RelativeLayout and the RelativeLayout root. Inflation passes through bind,
 * which looks up four ids in order and either returns a filled instance or throws an exception
 * that names the first missing one.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotItemWulianJiankongNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemWulianJiankongName;

  /**
   * Declared as a RelativeLayout, so the layout's view with this id must be a RelativeLayout or a
   * subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final RelativeLayout itemWulianJiankongNameImg;

  @NonNull
  public final TextView itemWulianJiankongPeople;

  @NonNull
  public final TextView tvStatus;

  /**
   * Refers to the same RelativeLayout as rootView; bind passes the cast root for both.
   */
  @NonNull
  public final RelativeLayout wulianJiankongNameItem;

  private QyIotItemWulianJiankongNameBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemWulianJiankongName, @NonNull RelativeLayout itemWulianJiankongNameImg,
      @NonNull TextView itemWulianJiankongPeople, @NonNull TextView tvStatus,
      @NonNull RelativeLayout wulianJiankongNameItem) {
    this.rootView = rootView;
    this.itemWulianJiankongName = itemWulianJiankongName;
    this.itemWulianJiankongNameImg = itemWulianJiankongNameImg;
    this.itemWulianJiankongPeople = itemWulianJiankongPeople;
    this.tvStatus = tvStatus;
    this.wulianJiankongNameItem = wulianJiankongNameItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotItemWulianJiankongNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while inflating sizes the root's layout params for that container; it is
   * added to the container only when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static QyIotItemWulianJiankongNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_item_wulian_jiankong_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order name, name_img, people, tv_status, which decides which id is
   * reported when more than one is absent.
   */
  @NonNull
  public static QyIotItemWulianJiankongNameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    missingId: {
      id = R.id.item_wulian_jiankong_name;
      TextView itemWulianJiankongName = rootView.findViewById(id);
      if (itemWulianJiankongName == null) {
        break missingId;
      }

      id = R.id.item_wulian_jiankong_name_img;
      RelativeLayout itemWulianJiankongNameImg = rootView.findViewById(id);
      if (itemWulianJiankongNameImg == null) {
        break missingId;
      }

      id = R.id.item_wulian_jiankong_people;
      TextView itemWulianJiankongPeople = rootView.findViewById(id);
      if (itemWulianJiankongPeople == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      // This cast can fail only after all four child lookups have succeeded, and it throws a
      // ClassCastException rather than the missing-view exception.
      RelativeLayout wulianJiankongNameItem = (RelativeLayout) rootView;

      return new QyIotItemWulianJiankongNameBinding((RelativeLayout) rootView,
          itemWulianJiankongName, itemWulianJiankongNameImg, itemWulianJiankongPeople, tvStatus,
          wulianJiankongNameItem);
    }
    // Converts the failed id into its resource entry name, so the message points to the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
