/*
 * Binds the update progress layout. inflate builds the tree from update_prgress and passes it to
 * bind. bind requires the pb_update_progress bar and returns an instance holding it with the
 * LinearLayout root. If the bar is absent, bind throws a NullPointerException carrying the bar's
 * resource name.
 */
package com.altano.appresource.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.altano.appresource.R;

public final class UpdatePrgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbUpdateProgress;

  private UpdatePrgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbUpdateProgress) {
    this.rootView = rootView;
    this.pbUpdateProgress = pbUpdateProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePrgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePrgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done explicitly afterwards and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.update_prgress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePrgressBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error.
    int id;
    missingId: {
      id = R.id.pb_update_progress;
      ProgressBar pbUpdateProgress = rootView.findViewById(id);
      if (pbUpdateProgress == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new UpdatePrgressBinding((LinearLayout) rootView, pbUpdateProgress);
    }
    // Reached only through the break, so id is always pb_update_progress here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
