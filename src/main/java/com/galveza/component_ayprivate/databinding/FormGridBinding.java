/*
 * Binds the views of the form_grid layout to typed final fields so callers can reach them without
 * repeated lookups. The two inflate overloads turn the layout resource into a view tree and pass
 * it to bind. bind looks up fifteen child views by id, in a fixed order. It then either builds the
 * binding around the LinearLayout root or throws an exception naming the first id it could not
 * find. The fields expose the root, the action button, the four check boxes, the grid, the input
 * view and one text view.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;
import com.galveza.component_ayprivate.view.MaxGridView;
import com.galveza.component_ayprivate.view.NestedEditTextView;

/**
 * Each field is assigned once in the constructor, and bind never passes null, so every field is
 * non-null for the life of the binding.
 */
public final class FormGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final CheckBox checkBox1;

  @NonNull
  public final CheckBox checkBox2;

  @NonNull
  public final CheckBox checkBox3;

  @NonNull
  public final CheckBox checkBox4;

  @NonNull
  public final MaxGridView gridView;

  @NonNull
  public final NestedEditTextView inputView;

  @NonNull
  public final TextView textView;

  /**
   * Arguments are matched by position, and several neighbouring ones share a type (LinearLayout,
   * TextView, CheckBox). Swapping two of them still compiles but wires the wrong view, so callers
   * must follow the order bind uses.
   */
  public FormGridBinding(@NonNull LinearLayout rootView, @NonNull MaxGridView gridView,
      @NonNull LinearLayout formHeaderLayout, @NonNull TextView formHeaderText,
      @NonNull AppCompatButton actionButton, @NonNull NestedEditTextView inputView,
      @NonNull LinearLayout formFooterLayout, @NonNull TextView textView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textView2,
      @NonNull CheckBox checkBox1, @NonNull CheckBox checkBox2, @NonNull CheckBox checkBox3,
      @NonNull CheckBox checkBox4, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.checkBox1 = checkBox1;
    this.checkBox2 = checkBox2;
    this.checkBox3 = checkBox3;
    this.checkBox4 = checkBox4;
    this.gridView = gridView;
    this.inputView = inputView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's own layout attributes get no parent-built layout
   * params, and the view is not attached. The caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FormGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so it can build layout params; attach is always false
    // here, so any adding happens in one place below.
    View root = inflater.inflate(AyPrivateLayouts.form_grid, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView, so a
    // null parent is only valid when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one from inflate, but findViewById searches the root and its
   * descendants. Every listed id must therefore be present somewhere under rootView.
   */
  @NonNull
  public static FormGridBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The labeled block is the single failure exit: each null check breaks out to the throw below,
    // with id still holding the lookup that failed. Example: if form_action_button is absent, the
    // first three lookups succeed and the fourth breaks out. id stays at form_action_button, later
    // ids are never checked, and the message names that resource.
    missingId: {
      id = ViewResourceIds.form_grid_view;
      MaxGridView gridView = rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = ViewResourceIds.form_header_layout;
      LinearLayout formHeaderLayout = rootView.findViewById(id);
      if (formHeaderLayout == null) {
        break missingId;
      }

      id = ViewResourceIds.form_header_text;
      TextView formHeaderText = rootView.findViewById(id);
      if (formHeaderText == null) {
        break missingId;
      }

      id = ViewResourceIds.form_action_button;
      AppCompatButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = ViewResourceIds.form_input;
      NestedEditTextView inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = ViewResourceIds.form_footer_layout;
      LinearLayout formFooterLayout = rootView.findViewById(id);
      if (formFooterLayout == null) {
        break missingId;
      }

      id = ViewResourceIds.form_footer_text;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = ViewResourceIds.form_option_layout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ViewResourceIds.form_option_text;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = ViewResourceIds.form_check_box_1;
      CheckBox checkBox1 = rootView.findViewById(id);
      if (checkBox1 == null) {
        break missingId;
      }

      id = ViewResourceIds.form_check_box_2;
      CheckBox checkBox2 = rootView.findViewById(id);
      if (checkBox2 == null) {
        break missingId;
      }

      id = ViewResourceIds.form_check_box_3;
      CheckBox checkBox3 = rootView.findViewById(id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = ViewResourceIds.form_check_box_4;
      CheckBox checkBox4 = rootView.findViewById(id);
      if (checkBox4 == null) {
        break missingId;
      }

      id = ViewResourceIds.form_bottom_layout;
      LinearLayout linearLayout2 = rootView.findViewById(id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = ViewResourceIds.form_bottom_text;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the root itself to be a
      // LinearLayout; any other root type throws ClassCastException instead of the missing-view
      // error.
      return new FormGridBinding((LinearLayout) rootView, gridView, formHeaderLayout,
          formHeaderText, actionButton, inputView, formFooterLayout, textView, linearLayout,
          textView2, checkBox1, checkBox2, checkBox3, checkBox4, linearLayout2, textView3);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
