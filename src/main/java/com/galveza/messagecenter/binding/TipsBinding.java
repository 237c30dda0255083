/*
 * Pairs a tips row's root LinearLayout with its text view. SubscribeSettingsAdapter builds it for
 * view type 0 and writes the item name into titleText on each bind.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TipsBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final TextView titleText;

  public TipsBinding(@NonNull LinearLayout root, @NonNull TextView titleText) {
    this.root = root;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
