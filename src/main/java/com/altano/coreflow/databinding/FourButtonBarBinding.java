/*
 * Binds an existing linear-layout bar to its four buttons, btn_1 to btn_4. bind looks them up in
 * that order. At the first one that is missing it throws a NullPointerException naming that id.
 * Otherwise it returns a holder with all four buttons. RecyclerHeaderBinding and
 * RecyclerPanelBinding keep an instance of this class as their headerBinding.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.altano.coreflow.R;

public final class FourButtonBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final Button fourthButton;

  public FourButtonBarBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull Button fourthButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * rootView must already contain the buttons. It is cast to LinearLayout only after all four are
   * found, so a root of another type fails with ClassCastException, not with the missing-id
   * message.
   */
  @NonNull
  public static FourButtonBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Example: if btn_3 is absent, id holds R.id.btn_3 at the break, btn_4 is never searched, and
    // the message names btn_3's resource.
    missingId: {
      id = R.id.btn_1;
      Button firstButton = (Button) rootView.findViewById(id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.btn_2;
      Button secondButton = (Button) rootView.findViewById(id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.btn_3;
      Button thirdButton = (Button) rootView.findViewById(id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.btn_4;
      Button fourthButton = (Button) rootView.findViewById(id);
      if (fourthButton == null) {
        break missingId;
      }

      return new FourButtonBarBinding((LinearLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
