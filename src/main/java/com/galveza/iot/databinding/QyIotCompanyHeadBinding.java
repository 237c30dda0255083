/*
 * Binds the qy_iot_company_head layout, holding a RelativeLayout root and five required children:
 * two ImageViews, a TextView and two LinearLayouts. Both inflate overloads end in bind, which
 * finds each child by ID and throws if any is missing, so a returned binding has every field set.
 */
package com.galveza.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galveza.iot.R;

public final class QyIotCompanyHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView doing;

  @NonNull
  public final LinearLayout headRight;

  @NonNull
  public final TextView headTitle;

  @NonNull
  public final LinearLayout llHead;

  /**
   * back and doing share the type ImageView, as headRight and llHead share LinearLayout, so
   * swapping them in the call would compile but bind the wrong views.
   */
  private QyIotCompanyHeadBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull ImageView doing, @NonNull LinearLayout headRight, @NonNull TextView headTitle,
      @NonNull LinearLayout llHead) {
    this.rootView = rootView;
    this.back = back;
    this.doing = doing;
    this.headRight = headRight;
    this.headTitle = headTitle;
    this.llHead = llHead;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotCompanyHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QyIotCompanyHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced off in the inflater call so the returned view is the layout root;
    // attaching, when asked, is a separate addView on parent.
    View root = inflater.inflate(R.layout.qy_iot_company_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QyIotCompanyHeadBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in the order back, doing, head_right, head_title, ll_head; the first
    // null breaks out with id left at that child's ID for the error message.
    missingId: {
      id = R.id.back;
      ImageView back = rootView.findViewById(id);
      if (back == null) {
        break missingId;
      }

      id = R.id.doing;
      ImageView doing = rootView.findViewById(id);
      if (doing == null) {
        break missingId;
      }

      id = R.id.head_right;
      LinearLayout headRight = rootView.findViewById(id);
      if (headRight == null) {
        break missingId;
      }

      id = R.id.head_title;
      TextView headTitle = rootView.findViewById(id);
      if (headTitle == null) {
        break missingId;
      }

      id = R.id.ll_head;
      LinearLayout llHead = rootView.findViewById(id);
      if (llHead == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, otherwise ClassCastException is
      // thrown after all lookups pass.
      return new QyIotCompanyHeadBinding((RelativeLayout) rootView, back, doing, headRight,
          headTitle, llHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
