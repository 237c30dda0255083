/*
 * Pairs a root LinearLayout with a title TextView, both supplied by the caller, for typed access.
 */
package com.galveza.messagecenter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class GroupTitleBinding implements ViewBinding {

  @NonNull public final LinearLayout root;

  @NonNull public final TextView titleText;

  /**
   * Both references are final and stored as given, with no lookup or null check.
   */
  public GroupTitleBinding(@NonNull LinearLayout root, @NonNull TextView titleText) {
    this.root = root;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

}
