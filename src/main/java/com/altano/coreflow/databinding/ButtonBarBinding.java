/*
 * Holds typed references to a LinearLayout root and its two child buttons, so callers reach them
 * without repeated lookups. The static bind method takes a view that is already inflated, looks up
 * each button by id, and builds the holder only when both are found.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.ViewIds;

public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  public ButtonBarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    // A missing required child aborts with the resource name of its id.
    int id;
    // The labelled block lets any failed lookup jump to the shared error code after it, with id
    // still holding the id that was not found. For example, if the second lookup returns null, the
    // message names the second button's id.
    missingId: {
      id = ViewIds.firstButton;
      Button firstButton = rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.secondButton;
      Button secondButton = rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException for any other kind of
      // root view.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new ButtonBarBinding((LinearLayout) rootView, firstButton, secondButton, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
