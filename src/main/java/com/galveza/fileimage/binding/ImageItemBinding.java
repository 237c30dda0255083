/*
 * Binds an item layout whose root is a RatioRelativeLayout holding a thumbnail, a check icon and a
 * name label. bind() builds the binding from an inflated view by looking up child ids, and getRoot
 * and getRatioRoot both return that same root.
 */
package com.galveza.fileimage.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galveza.fileimage.R;
import com.galveza.fileimage.view.RatioRelativeLayout;

public final class ImageItemBinding implements ViewBinding {
  @NonNull
  public final RatioRelativeLayout ratioRoot;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView nameText;

  public ImageItemBinding(@NonNull RatioRelativeLayout ratioRoot, @NonNull ImageView thumbnail,
      @NonNull ImageView checkIcon, @NonNull TextView nameText) {
    this.ratioRoot = ratioRoot;
    this.thumbnail = thumbnail;
    this.checkIcon = checkIcon;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return ratioRoot;
  }

  /**
   * Returns the same object as getRoot, but typed as RatioRelativeLayout so callers need no cast.
   */
  @NonNull
  public RatioRelativeLayout getRatioRoot() {
    return ratioRoot;
  }

  @NonNull
  public static ImageItemBinding bind(@NonNull View rootView) {
    // rootView must itself be a RatioRelativeLayout, or the cast throws ClassCastException; the
    // three children are found by id inside it.
    return new ImageItemBinding((RatioRelativeLayout) rootView, rootView.findViewById(R.id.thumbnail),
        rootView.findViewById(R.id.check_icon), rootView.findViewById(R.id.name_text));
  }
}
