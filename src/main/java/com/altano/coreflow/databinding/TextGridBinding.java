/*
 * Binds an existing LinearLayout holding seven text labels, checking each in order and throwing
 * with the resource name of the first missing label. ItemCardBinding.bind calls bind on its
 * card_grid child, so a missing label here also aborts that outer binding. getRoot returns the
 * LinearLayout itself.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.ViewIds;

/**
 * View binding for TextGrid.
 */
public final class TextGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  public TextGridBinding(@NonNull LinearLayout rootView, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull TextView labelFive, @NonNull TextView labelSix, @NonNull TextView labelSeven) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
  }

  /**
   * The covariant return gives callers, including those reaching the grid through
   * ItemCardBinding.cardBinding, a LinearLayout without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects an already inflated view; bind neither inflates nor attaches anything.
   */
  @NonNull
  public static TextGridBinding bind(@NonNull View rootView) {
    int id;
    // Labels are checked from labelOne to labelSeven; if labelFour is the first one absent, the
    // first three lookups succeed, id is left at ViewIds.labelFour, and labelFive to labelSeven
    // are never searched.
    missingId: {
      id = ViewIds.labelOne;
      TextView labelOne = rootView.findViewById(id);
      if (labelOne == null) {
        break missingId;
      }

      id = ViewIds.labelTwo;
      TextView labelTwo = rootView.findViewById(id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ViewIds.labelThree;
      TextView labelThree = rootView.findViewById(id);
      if (labelThree == null) {
        break missingId;
      }

      id = ViewIds.labelFour;
      TextView labelFour = rootView.findViewById(id);
      if (labelFour == null) {
        break missingId;
      }

      id = ViewIds.labelFive;
      TextView labelFive = rootView.findViewById(id);
      if (labelFive == null) {
        break missingId;
      }

      id = ViewIds.labelSix;
      TextView labelSix = rootView.findViewById(id);
      if (labelSix == null) {
        break missingId;
      }

      id = ViewIds.labelSeven;
      TextView labelSeven = rootView.findViewById(id);
      if (labelSeven == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a LinearLayout; the labels may sit at any depth
      // below it.
      return new TextGridBinding((LinearLayout) rootView, labelOne, labelTwo, labelThree,
          labelFour, labelFive, labelSix, labelSeven);
    }
    // Reached only by a break; getResourceName converts id so the message carries a name rather
    // than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
