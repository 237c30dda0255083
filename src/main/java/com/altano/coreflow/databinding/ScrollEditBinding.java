/*
 * Holds one EditText inside a ScrollView root, both passed to the constructor. getRoot returns the
 * scroll view.
 */
package com.altano.coreflow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ScrollEditBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final EditText inputField;

  public ScrollEditBinding(@NonNull ScrollView rootView, @NonNull EditText inputField) {
    this.rootView = rootView;
    this.inputField = inputField;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
