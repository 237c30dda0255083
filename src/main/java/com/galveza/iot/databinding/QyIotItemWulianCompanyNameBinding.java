/*
 * Holds typed references to the views of the qy_iot_item_wulian_company_name layout, so callers
 * read fields instead of repeating id lookups. Both inflate overloads end in bind, which checks
 * that six child views exist under a RelativeLayout root and then builds the instance through the
 * private constructor. The one-argument inflate passes a null parent and no attaching, and all
 * fields are final, so an instance stays tied to the one view tree it was bound to.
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

import com.galveza.iot.R;

public final class QyIotItemWulianCompanyNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemWulianCompanyName;

  @NonNull
  public final ImageView itemWulianCompanyNameImg;

  @NonNull
  public final TextView itemWulianCompanyPeople;

  @NonNull
  public final TextView itemWulianCompanyPoliceCount;

  @NonNull
  public final RelativeLayout itemWulianCompanyPoliceCountBag;

  @NonNull
  public final TextView tvRiskLevel;

  /**
   * Not a child view: bind assigns the root itself here, so this field and getRoot() return the
   * same RelativeLayout object.
   */
  @NonNull
  public final RelativeLayout wulianCompanyNameItem;

  private QyIotItemWulianCompanyNameBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemWulianCompanyName, @NonNull ImageView itemWulianCompanyNameImg,
      @NonNull TextView itemWulianCompanyPeople, @NonNull TextView itemWulianCompanyPoliceCount,
      @NonNull RelativeLayout itemWulianCompanyPoliceCountBag, @NonNull TextView tvRiskLevel,
      @NonNull RelativeLayout wulianCompanyNameItem) {
    this.rootView = rootView;
    this.itemWulianCompanyName = itemWulianCompanyName;
    this.itemWulianCompanyNameImg = itemWulianCompanyNameImg;
    this.itemWulianCompanyPeople = itemWulianCompanyPeople;
    this.itemWulianCompanyPoliceCount = itemWulianCompanyPoliceCount;
    this.itemWulianCompanyPoliceCountBag = itemWulianCompanyPoliceCountBag;
    this.tvRiskLevel = tvRiskLevel;
    this.wulianCompanyNameItem = wulianCompanyNameItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QyIotItemWulianCompanyNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false, so the root gets layout params built
   * for that parent's type without being added yet; it is added by hand only when attachToParent
   * is true, which requires a non-null parent or addView throws a NullPointerException.
   */
  @NonNull
  public static QyIotItemWulianCompanyNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qy_iot_item_wulian_company_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the six children in a fixed order and stops at the first one that is absent, so if
   * both item_wulian_company_name and tv_riskLevel are missing, only item_wulian_company_name is
   * reported.
   */
  @NonNull
  public static QyIotItemWulianCompanyNameBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported by name if that view is missing.
    int id;
    // The success path returns from inside the block, so control reaches the code after it only
    // through a break, with id still holding the failed lookup.
    missingId: {
      id = R.id.item_wulian_company_name;
      TextView itemWulianCompanyName = rootView.findViewById(id);
      if (itemWulianCompanyName == null) {
        break missingId;
      }

      id = R.id.item_wulian_company_name_img;
      ImageView itemWulianCompanyNameImg = rootView.findViewById(id);
      if (itemWulianCompanyNameImg == null) {
        break missingId;
      }

      id = R.id.item_wulian_company_people;
      TextView itemWulianCompanyPeople = rootView.findViewById(id);
      if (itemWulianCompanyPeople == null) {
        break missingId;
      }

      id = R.id.item_wulian_company_police_count;
      TextView itemWulianCompanyPoliceCount = rootView.findViewById(id);
      if (itemWulianCompanyPoliceCount == null) {
        break missingId;
      }

      id = R.id.item_wulian_company_police_count_bag;
      RelativeLayout itemWulianCompanyPoliceCountBag = rootView.findViewById(id);
      if (itemWulianCompanyPoliceCountBag == null) {
        break missingId;
      }

      id = R.id.tv_riskLevel;
      TextView tvRiskLevel = rootView.findViewById(id);
      if (tvRiskLevel == null) {
        break missingId;
      }

      // No lookup is needed here; if the root is not a RelativeLayout, this cast throws a
      // ClassCastException, but only after all six child lookups have succeeded.
      RelativeLayout wulianCompanyNameItem = (RelativeLayout) rootView;

      return new QyIotItemWulianCompanyNameBinding((RelativeLayout) rootView,
          itemWulianCompanyName, itemWulianCompanyNameImg, itemWulianCompanyPeople,
          itemWulianCompanyPoliceCount, itemWulianCompanyPoliceCountBag, tvRiskLevel,
          wulianCompanyNameItem);
    }
    // Turns the numeric id into its full resource name, for example one ending in id/tv_riskLevel,
    // so the exception text says which view is missing rather than giving a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
