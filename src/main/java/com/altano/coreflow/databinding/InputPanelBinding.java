/*
 * Holds one EditText inside its linear-layout container, both passed to the constructor. getRoot
 * returns the container, so callers can add the whole panel to a hierarchy at once.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class InputPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText inputField;

  public InputPanelBinding(@NonNull LinearLayout rootView, @NonNull EditText inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
