/*
 * Binds the views of the progress_info layout, a ScrollView root holding two images, three texts
 * and a ContentLoadingProgressBar, to typed final fields. inflate builds the tree from the layout
 * resource and passes it to bind. bind finds the six children by id, in the order the constructor
 * takes them. It throws an exception naming the first missing id rather than return a partly
 * filled binding.
 */
package com.galveza.component_ayprivate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import com.galveza.component_ayprivate.ViewResourceIds;
import com.galveza.component_ayprivate.AyPrivateLayouts;

public final class ProgressInfoBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Parameters interleave images and texts in lookup order (image 1, text 1, image 2, text 2), not
   * field order. Two TextView or two ImageView arguments swapped would compile yet bind the wrong
   * views.
   */
  public ProgressInfoBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView1,
      @NonNull TextView textView1, @NonNull ImageView imageView2, @NonNull TextView textView2,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.progressBar = progressBar;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater only uses the parent for layout params; the add
    // below handles attaching.
    View root = inflater.inflate(AyPrivateLayouts.progress_info, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out with id still set to that lookup. For example, if
    // progress_bar is missing, the four lookups before it succeed, progress_text_3 is never tried,
    // and the error names progress_bar.
    missingId: {
      id = ViewResourceIds.progress_image_1;
      ImageView imageView1 = rootView.findViewById(id);
      if (imageView1 == null) {
        break missingId;
      }

      id = ViewResourceIds.progress_text_1;
      TextView textView1 = rootView.findViewById(id);
      if (textView1 == null) {
        break missingId;
      }

      id = ViewResourceIds.progress_image_2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = ViewResourceIds.progress_text_2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = ViewResourceIds.progress_bar;
      ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewResourceIds.progress_text_3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The root must itself be a ScrollView; any other root passes every lookup but fails this
      // cast with ClassCastException.
      return new ProgressInfoBinding((ScrollView) rootView, imageView1, textView1, imageView2,
          textView2, progressBar, textView3);
    }
    // Converts the failed numeric id into its resource name for the message, so the error is
    // readable without looking up the number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
