/*
 * Pairs a group header's root LinearLayout with its title TextView. SubscribeSettingsAdapter
 * builds it for view type 1 and writes the item name into titleText on each bind.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GroupBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final TextView titleText;

  public GroupBinding(@NonNull LinearLayout root, @NonNull TextView titleText) {
    this.root = root;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
