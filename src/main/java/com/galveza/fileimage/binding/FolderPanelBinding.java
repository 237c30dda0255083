/*
 * Keeps final references to a LinearLayout panel's RecyclerView list, title text, icon and footer,
 * all passed in ready-made by the constructor. getRoot returns the outer LinearLayout.
 */
package com.galveza.fileimage.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FolderPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout footer;

  public FolderPanelBinding(@NonNull LinearLayout root, @NonNull RecyclerView list,
      @NonNull TextView titleText, @NonNull ImageView icon, @NonNull LinearLayout footer) {
    this.root = root;
    this.list = list;
    this.titleText = titleText;
    this.icon = icon;
    this.footer = footer;
  }

  /**
   * Returns root rather than footer, even though both are LinearLayouts.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
