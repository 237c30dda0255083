/*
 * Groups the widgets of an already-inflated view tree (an image, two text labels, an editable text
 * field, several icon buttons and two layout holders) into final fields. It implements
 * ViewBinding, so getRoot hands back the outer RelativeLayout.
 */
package com.galveza.fileimage.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galveza.fontlib.IconTextView;

public final class DialogInputBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final IconTextView deleteButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final IconTextView editButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final IconTextView closeButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView countText;

  // cancelButton, confirmButton and divider are accepted but not kept
  public DialogInputBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
      @NonNull LinearLayout cancelButton, @NonNull LinearLayout confirmButton,
      @NonNull RelativeLayout container, @NonNull IconTextView deleteButton,
      @NonNull View divider, @NonNull TextView nameText, @NonNull IconTextView editButton,
      @NonNull EditText inputField, @NonNull IconTextView closeButton,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView countText) {
    // Each field is set only once, here, so a binding always points at the views it was built
    // with; a fresh view tree needs a new binding.
    this.root = root;
    this.icon = icon;
    this.container = container;
    this.deleteButton = deleteButton;
    this.nameText = nameText;
    this.editButton = editButton;
    this.inputField = inputField;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.countText = countText;
  }

  /**
   * Under the ViewBinding contract this returns the outermost view: the root given to the
   * constructor, not container or contentLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
